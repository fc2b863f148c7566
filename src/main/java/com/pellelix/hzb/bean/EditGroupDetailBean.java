package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * UserRongyun.GroupBossUp 修改群名称后的群资料
 */
public class EditGroupDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {
            private String group_id;
            private String group_name;
            private String head_img;

            public String getGroup_id() {
                return group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public String getHead_img() {
                return head_img;
            }
        }
    }
}
