/*
 * Holds a return-of-goods response as a chain of mutable holders: the outer bean carries one Data,
 * Data carries one Content, and Content pairs one GoodsInfo with one Attention. No values are
 * computed here. Each setter stores the reference it is given, and each getter hands that same
 * reference back. Every object and String field starts null until it is set, so code reaching
 * goodsInfo must null-check each level. All nested classes are inner (non-static), so every
 * instance is bound to an enclosing ReturnOfGoodsBean.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;

public class ReturnOfGoodsBean extends BaseBean implements Serializable {
    /**
     * Null until setData is called, so a chain such as getData().getContent().getGoodsInfo()
     * throws NullPointerException if any level was never filled.
     */
    private Data data;
    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

 /**
  * Being an inner class, a Data needs an enclosing instance to be created (outer.new Data()). Java
  * serialization of a Data also writes that enclosing bean, which works only because the outer
  * class is Serializable as well.
  */
 public class Data extends BaseDataBean implements Serializable{
        private Content content;

        public void setContent(Content content) {
            this.content = content;
        }

        public Content getContent() {
            return content;
        }
    }

    /**
     * Groups the single goods record with its attention notice; both references start null and are
     * set independently.
     */
    public class Content implements Serializable {
        private GoodsInfo goodsInfo;
        /**
         * The field reuses the type name Attention. In expressions such as this.Attention the name
         * means the field; in declarations it means the class. The accessors are still named
         * getAttention and setAttention.
         */
        private Attention Attention;

        public void setGoodsInfo(GoodsInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        public GoodsInfo getGoodsInfo() {
            return goodsInfo;
        }

        public void setAttention(Attention Attention) {
            this.Attention = Attention;
        }

        public Attention getAttention() {
            return Attention;
        }
    }

    /**
     * Prices, counts and ids are all held as Strings, except ream_return_number. Any arithmetic
     * needs a parse first, and a null or non-numeric value would make a call such as
     * Integer.parseInt throw.
     */
    public class GoodsInfo implements Serializable {
        private String goods_id;
        private String goods_name;
        private String order_id;
        private String goods_attr_id;
        private String goods_sn;
        private String market_price;
        private String goods_number;
        private String goods_price;
        private String goods_attr;
        private String is_real;
        private String parent_id;
        private String is_gift;
        private String subtotal;
        private String extension_code;
        /**
         * can_return_number is a String while ream_return_number below is an int. Comparing the
         * two means converting this one first, for example "3" parsed to 3 before checking it
         * against the int.
         */
        private String can_return_number;
        /**
         * Defaults to 0 when never set, so a 0 here cannot be told apart from an explicit zero.
         */
        private int ream_return_number;
        private String goods_thumb;
        private String cat_id;
        /**
         * Stored separately from goods_price; no setter copies one into the other, so both must be
         * filled if both are read.
         */
        private String goods_price1;
        private String rec_id;
        /**
         * gonghuo_id and suppliers_id are independent fields; nothing here links or checks them
         * against each other.
         */
        private String gonghuo_id;
        private String suppliers_id;

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public String getRec_id() {
            return rec_id;
        }

        public void setSuppliers_id(String suppliers_id) {
            this.suppliers_id = suppliers_id;
        }

        public String getSuppliers_id() {
            return suppliers_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGonghuo_id(String gonghuo_id) {
            this.gonghuo_id = gonghuo_id;
        }

        public String getGonghuo_id() {
            return gonghuo_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setGoods_attr_id(String goods_attr_id) {
            this.goods_attr_id = goods_attr_id;
        }

        public String getGoods_attr_id() {
            return goods_attr_id;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public String getGoods_sn() {
            return goods_sn;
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

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public void setIs_real(String is_real) {
            this.is_real = is_real;
        }

        public String getIs_real() {
            return is_real;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setIs_gift(String is_gift) {
            this.is_gift = is_gift;
        }

        public String getIs_gift() {
            return is_gift;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public void setExtension_code(String extension_code) {
            this.extension_code = extension_code;
        }

        public String getExtension_code() {
            return extension_code;
        }

        public void setGoods_price1(String goods_price1) {
            this.goods_price1 = goods_price1;
        }

        public String getGoods_price1() {
            return goods_price1;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCan_return_number(String can_return_number) {
            this.can_return_number = can_return_number;
        }

        public String getCan_return_number() {
            return can_return_number;
        }

        /**
         * Takes a primitive int, so a caller holding a null Integer would fail on unboxing before
         * this setter runs.
         */
        public void setReam_return_number(int ream_return_number) {
            this.ream_return_number = ream_return_number;
        }

        public int getReam_return_number() {
            return ream_return_number;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

    }

    /**
     * Plain pair of title and body text. Its content is a String and has no connection to the
     * Content class in this file.
     */
    public class Attention implements Serializable {
        private String title;
        private String content;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
