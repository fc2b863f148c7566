/*
 * Holds the saved-goods list response. MyCollectionBean carries one Data (extending BaseDataBean),
 * whose content list holds Content entries, each describing one saved item with ids, prices,
 * stock, sale and promotion flags and a thumbnail. Data and Content are inner classes, so every
 * instance belongs to an enclosing MyCollectionBean. Every accessor is plain except
 * getGoods_rebate, which turns a missing rebate into "0" on first read.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe: 我的收藏接口
 */

public class MyCollectionBean extends BaseBean implements Serializable {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Inner, not static: from outside it can be created only as outer.new Data(), and serializing
     * it also writes the enclosing MyCollectionBean.
     */
    public class Data extends BaseDataBean implements Serializable {
        private List<Content> content;

        public void setContent(List<Content> content) {
            this.content = content;
        }

        public List<Content> getContent() {
            return content;
        }
    }

    public class Content implements Serializable {
        /**
         * Flags such as is_attention, is_on_sale, is_free and is_promote_group are Strings, so any
         * test on them is a string comparison.
         */
        private String rec_id;
        private String is_attention;
        private String market_price;
        private String goods_number;
        private String goods_id;
        private String goods_name;
        private String is_on_sale;
        /**
         * gonghuo_id is the only int field here and reads 0 when unset, while every other field
         * starts as null.
         */
        private int gonghuo_id;
        /**
         * The three prices (market, shop, promote) are separate unparsed Strings; choosing which
         * one to show is left to the caller.
         */
        private String shop_price;
        private String promote_price;
        private String goods_thumb;
        private String goods_rebate;
        private String is_free;
        private String is_promote_group;

        public String getIs_promote_group() {
            return is_promote_group;
        }

        public void setIs_promote_group(String is_promote_group) {
            this.is_promote_group = is_promote_group;
        }

        public String getIs_free() {
            return is_free;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public String getRec_id() {
            return rec_id;
        }

        public void setIs_attention(String is_attention) {
            this.is_attention = is_attention;
        }

        public String getIs_attention() {
            return is_attention;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setIs_on_sale(String is_on_sale) {
            this.is_on_sale = is_on_sale;
        }

        public String getIs_on_sale() {
            return is_on_sale;
        }

        public void setGonghuo_id(int gonghuo_id) {
            this.gonghuo_id = gonghuo_id;
        }

        public int getGonghuo_id() {
            return gonghuo_id;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setPromote_price(String promote_price) {
            this.promote_price = promote_price;
        }

        public String getPromote_price() {
            return promote_price;
        }

        public String getGoods_rebate() {
            // Writes the default back into the field, so the first read turns null into "0" for
            // good. After setGoods_rebate(null), getGoods_rebate() returns "0" and the field now
            // holds "0" as well. An empty string is not treated as missing and is returned as is.
            if(goods_rebate == null){
                goods_rebate = "0";
            }
            return goods_rebate;
        }

        /**
         * Accepts null. The replacement with "0" happens only on the next getGoods_rebate call,
         * not here.
         */
        public void setGoods_rebate(String goods_rebate) {
            this.goods_rebate = goods_rebate;
        }
    }
}
