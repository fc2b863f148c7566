package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Flow.index 返回的购物车：data.content 为按店铺分组的商品数组
 */
public class ShoppingCarListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private List<List<Content>> content;

        public List<List<Content>> getContent() {
            return content;
        }
    }

    public static class Content {
        private String rec_id;
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String goods_attr;
        private String goods_price;
        private String market_price;
        private String goods_number;
        private String suppliers_name;
        private String suppliers_headimg;

        public String getRec_id() {
            return rec_id;
        }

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

        public String getMarket_price() {
            return market_price;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getSuppliers_name() {
            return suppliers_name;
        }

        public String getSuppliers_headimg() {
            return suppliers_headimg;
        }
    }
}
