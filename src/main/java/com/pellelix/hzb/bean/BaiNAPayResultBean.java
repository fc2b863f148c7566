package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * FreeFlow.FreeDone 白拿下单支付的结果：应付金额、提示、支付宝用的 order 与微信用的 order_sn
 */
public class BaiNAPayResultBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private Content content;

        public Content getContent() {
            return content;
        }
    }

    public static class Content {
        private String need_pay_money;
        private String desc;
        private String order;
        private String order_sn;

        public String getNeed_pay_money() {
            return need_pay_money;
        }

        public String getDesc() {
            return desc;
        }

        public String getOrder() {
            return order;
        }

        public String getOrder_sn() {
            return order_sn;
        }
    }
}
