/*
 * Models a goods-list response. The outer bean holds one Data, Data holds a List of Content
 * entries, and each Content describes one goods item with ids, names, prices, promotion dates,
 * flags and counts. Most values are Strings, but sheng_price, zhekou_price and goods_rebate are
 * primitives that read 0 when never set instead of null. The list and all object fields are stored
 * and returned by reference, without copying. Data and Content are inner classes, so each belongs
 * to an enclosing ShoppeGoodsBean, and Java serialization writes that bean with them.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

public class ShoppeGoodsBean extends BaseBean implements Serializable {
    /**
     * Null until setData is called.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public class Data extends BaseDataBean implements Serializable {
        /**
         * setContent keeps the given list itself, so changes to it show through getContent.
         */
        private List<Content> content;

        public void setContent(List<Content> content) {
            this.content = content;
        }

        public List<Content> getContent() {
            return content;
        }
    }

    /**
     * Field declarations are split around the first accessors. Java treats every field the same
     * wherever it appears in the class body.
     */
    public class Content implements Serializable {
        private String goods_id;
        private String goods_name;
        private String gonghuo_rebate;
        private String market_price;
        /**
         * is_new, is_best and is_hot are Strings rather than booleans, so any test must compare
         * text with equals.
         */
        private String is_new;
        private String is_best;
        private String is_hot;
        /**
         * org_price, promote_price, shop_price and market_price are independent Strings. Nothing
         * here chooses which one applies to an item.
         */
        private String org_price;
        private String promote_price;
        private String shop_price;
        private String is_promote_group;
        private String goods_type;
        /**
         * Promotion start and end stay raw text; nothing here parses them or checks that the start
         * comes before the end.
         */
        private String promote_start_date;
        private String goods_img;
        private String rec_id;
        private String promote_end_date;
        private String suppliers_id;
        private String goods_brief;
        /**
         * A double, so many decimal amounts are not exact: 0.1 + 0.2 gives 0.30000000000000004, so
         * round before display or summing.
         */
        private double sheng_price;//每件省
        private String goods_thumb;
        private double zhekou_price;//折扣价
        /**
         * An int defaulting to 0, so an unset value reads the same as an explicit zero.
         */
        private int goods_rebate;//返金豆豆
        /**
         * The matching setRec_id sits near the end of the class; accessor order has no effect.
         */
        public String getRec_id() {
            return rec_id;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        /**
         * Declared after the accessors that use it, which Java permits for fields.
         */
        private String goods_number;
        private String comment_sum;
        private String order_sum;
        private String is_free;

        public void setComment_sum(String comment_sum) {
            this.comment_sum = comment_sum;
        }

        public String getComment_sum() {
            return comment_sum;
        }

        public void setOrder_sum(String order_sum) {
            this.order_sum = order_sum;
        }

        public String getOrder_sum() {
            return order_sum;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGonghuo_rebate(String gonghuo_rebate) {
            this.gonghuo_rebate = gonghuo_rebate;
        }

        public String getGonghuo_rebate() {
            return gonghuo_rebate;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public String getIs_new() {
            return is_new;
        }

        public void setIs_best(String is_best) {
            this.is_best = is_best;
        }

        public String getIs_best() {
            return is_best;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public void setOrg_price(String org_price) {
            this.org_price = org_price;
        }

        public String getOrg_price() {
            return org_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setIs_promote_group(String is_promote_group) {
            this.is_promote_group = is_promote_group;
        }

        public String getIs_promote_group() {
            return is_promote_group;
        }

        public void setPromote_price(String promote_price) {
            this.promote_price = promote_price;
        }

        public String getPromote_price() {
            return promote_price;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setPromote_start_date(String promote_start_date) {
            this.promote_start_date = promote_start_date;
        }

        public String getPromote_start_date() {
            return promote_start_date;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setPromote_end_date(String promote_end_date) {
            this.promote_end_date = promote_end_date;
        }

        public String getPromote_end_date() {
            return promote_end_date;
        }

        public void setSuppliers_id(String suppliers_id) {
            this.suppliers_id = suppliers_id;
        }

        public String getSuppliers_id() {
            return suppliers_id;
        }

        public void setGoods_brief(String goods_brief) {
            this.goods_brief = goods_brief;
        }

        public String getGoods_brief() {
            return goods_brief;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setSheng_price(double sheng_price) {
            this.sheng_price = sheng_price;
        }

        public double getSheng_price() {
            return sheng_price;
        }

        public void setZhekou_price(double zhekou_price) {
            this.zhekou_price = zhekou_price;
        }

        public double getZhekou_price() {
            return zhekou_price;
        }

        public void setGoods_rebate(int goods_rebate) {
            this.goods_rebate = goods_rebate;
        }

        public int getGoods_rebate() {
            return goods_rebate;
        }

        /**
         * Pairs with getRec_id declared near the top of the class.
         */
        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public String getIs_free() {
            return is_free;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
        }
    }
}
