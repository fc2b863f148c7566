package com.pellelix.hzb.bean;

import com.google.gson.annotations.SerializedName;
import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * Order.orderDetail 返回的购物订单详情：收货信息、店铺、商品（含操作按钮）、物流
 */
public class OrderBookDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private Content content;

        public Content getContent() {
            return content;
        }
    }

    public static class Content {
        private String supp_user_id;
        private String suppliers_name;
        private String suppliers_headimg;
        private String suppliers_tel;
        private String remark;
        private String shipping_fee;
        private String order_sn;
        private String order_time;
        private double order_amount;
        private Receipt receipt;
        private List<Goods> goods;
        @SerializedName("Logistics")
        private Logistics logistics;

        public String getSupp_user_id() {
            return supp_user_id;
        }

        public String getSuppliers_name() {
            return suppliers_name;
        }

        public String getSuppliers_headimg() {
            return suppliers_headimg;
        }

        public String getSuppliers_tel() {
            return suppliers_tel;
        }

        public String getRemark() {
            return remark;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_time() {
            return order_time;
        }

        public double getOrder_amount() {
            return order_amount;
        }

        public Receipt getReceipt() {
            return receipt;
        }

        public List<Goods> getGoods() {
            return goods;
        }

        public Logistics getLogistics() {
            return logistics;
        }
    }

    public static class Receipt {
        private String consignee;
        private String mobile;
        private String address_info;

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress_info() {
            return address_info;
        }
    }

    /** 订单中的一件商品，作为 "good_data" 传给申请退货页 */
    public static class Goods implements Serializable {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String goods_attr;
        private String goods_price;
        private String goods_number;
        private String is_promote_group;
        private String order_id;
        private String suppliers_id;
        private String rec_id;
        private Handler handler;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getIs_promote_group() {
            return is_promote_group;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getSuppliers_id() {
            return suppliers_id;
        }

        public String getRec_id() {
            return rec_id;
        }

        public Handler getHandler() {
            return handler;
        }

        public static class Handler implements Serializable {
            private List<Hardlercontent> hardlercontent;

            public List<Hardlercontent> getHardlercontent() {
                return hardlercontent;
            }
        }

        /** 商品的操作按钮：id 3 退货，10 申请售后 */
        public static class Hardlercontent implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    /** 物流信息；Data 要由外层实例创建（无物流时页面自己造一条占位记录） */
    public class Logistics {
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }

        public class Data {
            private String time;
            private String content;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
