package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * @desc 校验支付密码：status 为1表示密码正确，否则 msg 为提示
 */
public class CheckPayPWDBean extends BaseBean {

    private CheckPayPWDData data;

    public CheckPayPWDData getData() {
        return data;
    }

    public static class CheckPayPWDData extends BaseDataBean {
        private CheckPayPWDContent content;

        public CheckPayPWDContent getContent() {
            return content;
        }
    }

    public static class CheckPayPWDContent {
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
