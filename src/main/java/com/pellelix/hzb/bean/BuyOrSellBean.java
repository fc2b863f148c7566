package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/** 交易大厅挂单(买入/卖出)结果 UserJY.Add */
public class BuyOrSellBean extends BaseBean {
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
            private String desc;

            public String getDesc() {
                return desc;
            }
        }
    }
}
