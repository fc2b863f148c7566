package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/** 银行卡号查询所属银行 Bank.CardInfo */
public class BankCardInfoBean extends BaseBean {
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
            private int is_query;
            private String type;
            private String name;

            public int getIs_query() {
                return is_query;
            }

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }
        }
    }
}
