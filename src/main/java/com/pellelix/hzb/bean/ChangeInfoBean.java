package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

import java.util.List;

/**
 * Elife.Elifechangeinfo 的返回：缴费单位的商品（card）和缴费方式（payMode）
 */
public class ChangeInfoBean extends BaseBean {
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
            private List<CardBean> card;
            private List<PayModeBean> payMode;

            public List<CardBean> getCard() {
                return card;
            }

            public void setCard(List<CardBean> card) {
                this.card = card;
            }

            public List<PayModeBean> getPayMode() {
                return payMode;
            }

            public void setPayMode(List<PayModeBean> payMode) {
                this.payMode = payMode;
            }
        }
    }

    public static class CardBean {
        private String productId;
        private String productName;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }

    public static class PayModeBean {
        private String payModeId;
        private String payModeName;

        public String getPayModeId() {
            return payModeId;
        }

        public void setPayModeId(String payModeId) {
            this.payModeId = payModeId;
        }

        public String getPayModeName() {
            return payModeName;
        }

        public void setPayModeName(String payModeName) {
            this.payModeName = payModeName;
        }
    }
}
