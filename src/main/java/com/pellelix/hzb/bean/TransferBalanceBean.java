package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/** 虚拟币转余额前检查 UserJYM.Check */
public class TransferBalanceBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private Content content;

        public Content getContent() {
            return content;
        }

        public static class Content {
            private String error;
            private String message;
            private String desc;
            private String beishu_money;
            private String bili_money;
            private String may_money;

            public String getError() {
                return error;
            }

            public String getMessage() {
                return message;
            }

            public String getDesc() {
                return desc;
            }

            public String getBeishu_money() {
                return beishu_money;
            }

            public String getBili_money() {
                return bili_money;
            }

            public String getMay_money() {
                return may_money;
            }
        }
    }
}
