package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * Order.submitReturn 提交退货申请的结果：订单号与退货单号
 */
public class SubmitReturnOfGoodsBean extends BaseBean {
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
        private String order_id;
        private String ret_id;

        public String getOrder_id() {
            return order_id;
        }

        public String getRet_id() {
            return ret_id;
        }
    }
}
