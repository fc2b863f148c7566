package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * Answer of Usertask.IsRenewal: status 1 means the task may be renewed, msg asks the user.
 */
public class IsTaskRenewalBean extends BaseBean {
    private RenewalData data;

    public RenewalData getData() {
        return data;
    }

    public static class RenewalData extends BaseDataBean {
        private RenewalContent content;

        public RenewalContent getContent() {
            return content;
        }
    }

    public static class RenewalContent {
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
