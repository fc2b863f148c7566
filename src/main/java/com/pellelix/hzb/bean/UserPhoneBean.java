package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * @desc 注册前检查手机号：mobile_phone 为1可以注册，否则 error 为原因
 */
public class UserPhoneBean extends BaseBean {

    private UserPhoneData data;

    public UserPhoneData getData() {
        return data;
    }

    public static class UserPhoneData extends BaseDataBean {
        private UserPhoneContent content;

        public UserPhoneContent getContent() {
            return content;
        }
    }

    public static class UserPhoneContent {
        private int mobile_phone;
        private String error;

        public int getMobile_phone() {
            return mobile_phone;
        }

        public String getError() {
            return error;
        }
    }
}
