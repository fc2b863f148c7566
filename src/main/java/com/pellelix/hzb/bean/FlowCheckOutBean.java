package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Flow.checkout 返回的结算信息：默认地址、可用红包、按店铺分组的商品和配送方式、合计
 */
public class FlowCheckOutBean extends BaseBean {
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

    public static class Content implements Serializable {
        private ReceiptAddressBean.Content address;
        private ArrayList<MyRedPacketsListBean.Content> bonus;
        private List<GoodsSupplier> goods;
        private AllInfo allInfo;

        public ReceiptAddressBean.Content getAddress() {
            return address;
        }

        public void setAddress(ReceiptAddressBean.Content address) {
            this.address = address;
        }

        public ArrayList<MyRedPacketsListBean.Content> getBonus() {
            return bonus;
        }

        public List<GoodsSupplier> getGoods() {
            return goods;
        }

        public AllInfo getAllInfo() {
            return allInfo;
        }
    }

    /** 一个店铺的商品；choosedShipping 与 notice（备注）由客户端填写 */
    public static class GoodsSupplier implements Serializable {
        private List<Goods> goods;
        private List<Shipping> shipping_list;
        private Shipping choosedShipping;
        private String notice;

        public List<Goods> getGoods() {
            return goods;
        }

        public List<Shipping> getShipping_list() {
            return shipping_list;
        }

        public void setShipping_list(List<Shipping> shipping_list) {
            this.shipping_list = shipping_list;
        }

        public Shipping getChoosedShipping() {
            return choosedShipping;
        }

        public void setChoosedShipping(Shipping choosedShipping) {
            this.choosedShipping = choosedShipping;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }
    }

    public static class Goods implements Serializable {
        private String suppliers_id;
        private String suppliers_name;
        private String suppliers_headimg;
        private String goods_thumb;
        private String goods_name;
        private String goods_price;
        private String goods_number;
        private String goods_attr;

        public String getSuppliers_id() {
            return suppliers_id;
        }

        public String getSuppliers_name() {
            return suppliers_name;
        }

        public String getSuppliers_headimg() {
            return suppliers_headimg;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getGoods_attr() {
            return goods_attr;
        }
    }

    public static class Shipping implements Serializable {
        private String shipping_id;
        private String shipping_name;
        private String shipping_fee;

        public String getShipping_id() {
            return shipping_id;
        }

        public String getShipping_name() {
            return shipping_name;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }
    }

    public static class AllInfo implements Serializable {
        private String goods_price_formated;
        private String shipping_fee_formated;

        public String getGoods_price_formated() {
            return goods_price_formated;
        }

        public void setGoods_price_formated(String goods_price_formated) {
            this.goods_price_formated = goods_price_formated;
        }

        public String getShipping_fee_formated() {
            return shipping_fee_formated;
        }

        public void setShipping_fee_formated(String shipping_fee_formated) {
            this.shipping_fee_formated = shipping_fee_formated;
        }
    }
}
