/*
 * Models a registration response as three nested layers. The outer bean holds a
 * UserRegisterContent, which extends BaseDataBean and holds a UserRegisterBeanContent carrying a
 * phone number, an integer code and a text. Reaching the innermost values takes getData() and then
 * getContent(), and either step returns null if that layer was never set.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

public class UserRegisterBean extends BaseBean {
    private UserRegisterContent data;

    public UserRegisterContent getData() {
        return data;
    }

    public void setData(UserRegisterContent data) {
        this.data = data;
    }

    public static class UserRegisterContent extends BaseDataBean {

        private UserRegisterBeanContent content;

        public UserRegisterBeanContent getContent() {
            return content;
        }

        public void setContent(UserRegisterBeanContent content) {
            this.content = content;
        }

    }

    public static class UserRegisterBeanContent {
        private String mobile_phone;
        /**
         * A primitive, so it reads 0 when never set rather than null, and 0 cannot be told apart
         * from an absent code.
         */
        private int code;
        private String content;

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getMobile_phone() {
            return mobile_phone;

        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
