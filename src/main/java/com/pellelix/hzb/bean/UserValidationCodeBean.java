/*
 * Models a validation code response as three layers. UserValidationCodeBean holds a
 * ValidationCodeContent, a BaseDataBean whose content is a ValidationCodeBean with a phone number,
 * an integer code and a text. The innermost type has the same fields as
 * UserRegisterBean.UserRegisterBeanContent but is a distinct class, so values cannot be passed
 * between the two without copying.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

public class UserValidationCodeBean extends BaseBean {
    private ValidationCodeContent data;

    public ValidationCodeContent getData() {
        return data;
    }

    public void setData(ValidationCodeContent data) {
        this.data = data;
    }

    public static class ValidationCodeContent extends BaseDataBean {
        private ValidationCodeBean content;

        public ValidationCodeBean getContent() {
            return content;
        }

        public void setContent(ValidationCodeBean content) {
            this.content = content;
        }
    }
    public static class ValidationCodeBean {
        private String mobile_phone;
        /**
         * Primitive, so it reads 0 when never set.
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
