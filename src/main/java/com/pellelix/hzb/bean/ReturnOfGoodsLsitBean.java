/*
 * Models a list response of return records. The outer bean holds one Data, whose content is a List
 * of Content entries, one per record. Each Content can carry a Handler whose hardlercontent list
 * holds id/name pairs. Lists are stored and returned by reference, so a change made through the
 * list from getContent also shows through the bean. Object fields start null and the int id starts
 * at 0, so callers must check for null as well as for an empty list. Every nested class is an
 * inner class tied to an enclosing ReturnOfGoodsLsitBean.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

public class ReturnOfGoodsLsitBean extends BaseBean implements Serializable{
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

    public class Data extends BaseDataBean implements Serializable{
        /**
         * setContent keeps the caller's list itself, not a copy. Later adds or removes on that
         * list change what getContent returns.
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
     * Almost every value, including prices, times and statuses, is a String. Only handler is a
     * nested object.
     */
    public class Content implements Serializable{
        private String goods_id;
        private String ret_id;
        private String order_sn;
        private String order_id;
        private String goods_name;
        private String market_price;
        private String goods_price;
        private String should_return;
        private String should_integ;
        /**
         * Kept as raw text; nothing here parses or validates it as a date.
         */
        private String apply_time;
        /**
         * return_status, refound_status, reimburse_status and order_status are four separate
         * fields. No setter updates any of the others.
         */
        private String return_status;
        private String refound_status;
        /**
         * Held apart from should_return; setting one leaves the other unchanged.
         */
        private String yuan_should_return;
        private String edit_shipping;
        private String order_status;
        /**
         * Null when unset, so getHandler().getHardlercontent() needs two null checks before the
         * list can be iterated.
         */
        private Handler handler;
        private String reimburse_status ;
        private String goods_thumb;
        private String goods_img;
        private String back;
        private String exchange;
        private String goods_attr;
        private String rec_id;
        /**
         * A String like the other amounts, so summing fees needs a parse of each value first.
         */
        private String return_fee;
        private String gonghuo_id;
        private String is_on_sale;
        private String suppliers_name;

        public String getSuppliers_name() {
            return suppliers_name;
        }

        public void setSuppliers_name(String suppliers_name) {
            this.suppliers_name = suppliers_name;
        }

        public void setRet_id(String ret_id) {
            this.ret_id = ret_id;
        }

        public String getRet_id() {
            return ret_id;
        }

        public void setReturn_fee(String return_fee) {
            this.return_fee = return_fee;
        }

        public String getReturn_fee() {
            return return_fee;
        }

        public void setGonghuo_id(String gonghuo_id) {
            this.gonghuo_id = gonghuo_id;
        }

        public String getGonghuo_id() {
            return gonghuo_id;
        }

        public void setIs_on_sale(String is_on_sale) {
            this.is_on_sale = is_on_sale;
        }

        public String getIs_on_sale() {
            return is_on_sale;
        }

        public void setBack(String back) {
            this.back = back;
        }

        public String getBack() {
            return back;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public String getExchange() {
            return exchange;
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public String getRec_id() {
            return rec_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setShould_integ(String should_integ) {
            this.should_integ = should_integ;
        }

        public String getShould_integ() {
            return should_integ;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setShould_return(String should_return) {
            this.should_return = should_return;
        }

        public String getShould_return() {
            return should_return;
        }

        public void setReturn_status(String return_status) {
            this.return_status = return_status;
        }

        public String getReturn_status() {
            return return_status;
        }

        public void setRefound_status(String refound_status) {
            this.refound_status = refound_status;
        }

        public String getRefound_status() {
            return refound_status;
        }

        public void setYuan_should_return(String yuan_should_return) {
            this.yuan_should_return = yuan_should_return;
        }

        public String getYuan_should_return() {
            return yuan_should_return;
        }

        public void setEdit_shipping(String edit_shipping) {
            this.edit_shipping = edit_shipping;
        }

        public String getEdit_shipping() {
            return edit_shipping;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public Handler getHandler() {
            return handler;
        }

        public void setReimburse_status(String reimburse_status) {
            this.reimburse_status = reimburse_status;
        }

        public String getReimburse_status() {
            return reimburse_status;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_img() {
            return goods_img;
        }
    }

    /**
     * Wraps a single list so that handler entries arrive as a nested object rather than as a bare
     * list on Content.
     */
    public class Handler implements Serializable{
        /**
         * Stored by reference; null until setHardlercontent is called.
         */
        private List<Hardlercontent> hardlercontent;

        public void setHardlercontent(List<Hardlercontent> hardlercontent) {
            this.hardlercontent = hardlercontent;
        }

        public List<Hardlercontent> getHardlercontent() {
            return hardlercontent;
        }
    }

    public class Hardlercontent implements Serializable{
        /**
         * Defaults to 0 when never set, so an id of 0 cannot be told apart from a missing one.
         */
        private int id;
        private String name;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
