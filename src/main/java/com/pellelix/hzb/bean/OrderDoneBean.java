package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

/**
 * 下单支付的返回（ElifeRecharge.RechargeDo、PMActivity 的下单）：号码、话费金额、保证金、订单号和提示文字
 */
public class OrderDoneBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Content content;

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }
    }

    public static class Content {
        private String phone;
        private String huafeijine;
        private String bzj;
        private String order_sn;
        private String contents;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHuafeijine() {
            return huafeijine;
        }

        public void setHuafeijine(String huafeijine) {
            this.huafeijine = huafeijine;
        }

        public String getBzj() {
            return bzj;
        }

        public void setBzj(String bzj) {
            this.bzj = bzj;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }
    }
}
