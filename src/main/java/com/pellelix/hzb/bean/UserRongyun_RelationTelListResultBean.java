package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * UserRongyun.RelationTel 通讯录手机号在平台上对应的用户：is_friend "1" 表示已是好友
 */
public class UserRongyun_RelationTelListResultBean extends BaseBean {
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
            private String mobile_phone;
            private String is_friend;
            private String user_id;
            private String user_name;
            private String head_img;

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getIs_friend() {
                return is_friend;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getHead_img() {
                return head_img;
            }
        }
    }
}
