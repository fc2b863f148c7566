package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/** 虚拟币转余额结果 UserJYM.JymSub */
public class TransferBalanceSuccessBean extends BaseBean {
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
