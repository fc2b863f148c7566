package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * UserRongyun.ChatroomList 返回的聊天室列表：id、名称、图片和简介
 */
public class ChatRoomBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String id;
            private String name;
            private String image;
            private String desc;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
