package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

/**
 * Elife.DoElife 的返回：data.content.order_sn 为生活缴费订单号
 */
public class PayLifeOrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {
            private String order_sn;

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }
        }
    }
}
