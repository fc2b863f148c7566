package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * UserRongyun.UserInfo 返回的用户资料：is_friend、is_black 为 "1" 表示是好友、在黑名单
 */
public class UserRongyunUserInfoResultBean extends BaseBean {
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
            private String user_id;
            private String user_name;
            private String head_img;
            private String is_friend;
            private String is_black;

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getIs_friend() {
                return is_friend;
            }

            public String getIs_black() {
                return is_black;
            }
        }
    }
}
