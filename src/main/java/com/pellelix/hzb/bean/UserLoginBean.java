/*
 * Holds the login response: data is a LoginBeanContent whose content is a LoginBean with user_id,
 * user_name, mobile, sessionkey and rongyun_taken. Both nested types are non-static inner classes,
 * so each instance keeps a reference to its UserLoginBean and can only be created through one, as
 * in outer.new LoginBean().
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * @desc 账号登录
 */

public class UserLoginBean extends BaseBean {

    /**
     * Null until set. Callers reach the login fields through getData().getContent() and must check
     * both steps for null.
     */
    private LoginBeanContent data;

    public LoginBeanContent getData() {
        return data;
    }

    public void setData(LoginBeanContent data) {
        this.data = data;
    }

    public class LoginBeanContent extends BaseDataBean{

        private LoginBean content;

        public LoginBean getContent() {
            return content;
        }

        public void setContent(LoginBean content) {
            this.content = content;
        }
    }

    public class LoginBean {
        private String user_id;
        private String user_name;
        /**
         * Stored and returned exactly as given; nothing here checks that it is non-empty.
         */
        private String sessionkey;
        private String rongyun_taken;
        private String mobile;

        public String getRongyun_taken() {
            return rongyun_taken;
        }

        public void setRongyun_taken(String rongyun_taken) {
            this.rongyun_taken = rongyun_taken;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setSessionkey(String sessionkey) {
            this.sessionkey = sessionkey;
        }

        public String getSessionkey() {
            return sessionkey;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }


}
