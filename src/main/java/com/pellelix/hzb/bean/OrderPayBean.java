package com.pellelix.hzb.bean;

import com.google.gson.annotations.SerializedName;
import com.pellelix.hzb.base.BaseBean;

import java.util.List;

/**
 * Order.orderPay 的返回：可用的支付方式（id "1" 余额、"2" 支付宝、"3" 微信）。
 * PID 与 public_key 是加了盐的 Base64 串，由支付页自行还原后再用于支付宝签名。
 */
public class OrderPayBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }

        public void setContent(List<Content> content) {
            this.content = content;
        }
    }

    public static class Content {
        private String id;
        private String name;
        /** 余额支付时的账户余额 */
        private String user_money;
        /** 支付宝回调地址；微信支付时为取预支付参数的地址 */
        private String returnHttp;
        private String PID;
        @SerializedName(value = "public_key", alternate = {"Public_key"})
        private String public_key;
        private String zhifubao_name;
        private String payment;
        private String m_pay_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUser_money() {
            return user_money;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public String getReturnHttp() {
            return returnHttp;
        }

        public void setReturnHttp(String returnHttp) {
            this.returnHttp = returnHttp;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getPublic_key() {
            return public_key;
        }

        public void setPublic_key(String public_key) {
            this.public_key = public_key;
        }

        public String getZhifubao_name() {
            return zhifubao_name;
        }

        public void setZhifubao_name(String zhifubao_name) {
            this.zhifubao_name = zhifubao_name;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getM_pay_type() {
            return m_pay_type;
        }

        public void setM_pay_type(String m_pay_type) {
            this.m_pay_type = m_pay_type;
        }
    }
}
