/*
 * Models the real-name check response: the outer bean's data holds one CheckRealNameData, whose
 * content is a single CheckRealNameContent rather than a list. That content carries three int
 * fields, is_realname, is_paypasswd and trans_passwd, plus the real_name string. Callers reach
 * them through getData().getContent(), and each link is null until set.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * 判断是否开户实名信息实体
 */
public class CheckRealNameBean extends BaseBean {
    private CheckRealNameData data;

    public CheckRealNameData getData() {
        return data;
    }

    public void setData(CheckRealNameData data) {
        this.data = data;
    }

    public static class CheckRealNameData extends BaseDataBean {
        private CheckRealNameContent content;

        public CheckRealNameContent getContent() {
            return content;
        }

        public void setContent(CheckRealNameContent content) {
            this.content = content;
        }
    }

    /**
     * The int fields are primitives, so any of them reads as 0 when never set, which cannot be
     * told apart from an explicit 0.
     */
    public static class CheckRealNameContent {
        private int is_realname;
        private int is_paypasswd;
        private String real_name;
        private int trans_passwd;

        public int getTrans_passwd() {
            return trans_passwd;
        }

        public void setTrans_passwd(int trans_passwd) {
            this.trans_passwd = trans_passwd;
        }

        public int getIs_realname() {
            return is_realname;
        }

        public void setIs_realname(int is_realname) {
            this.is_realname = is_realname;
        }

        public int getIs_paypasswd() {
            return is_paypasswd;
        }

        public void setIs_paypasswd(int is_paypasswd) {
            this.is_paypasswd = is_paypasswd;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }
    }
}
