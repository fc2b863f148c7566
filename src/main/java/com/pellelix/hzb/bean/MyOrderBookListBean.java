/*
 * Holds a list of orders, each with its goods lines and an optional handler of id and name pairs,
 * in five nested types under an outer bean. The path runs getData().getContent() to a list of
 * Content, and from each Content to getGoods() and getHandler().getHardlercontent(). Every class
 * here implements Serializable so the whole tree can be written with Java serialization. That only
 * works if each list instance it holds is itself serializable. Accessors just store and return
 * fields, and most values, prices and counts included, are strings.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes BaseBean's fields only if BaseBean is serializable too; if it is not,
 * those fields are rebuilt by its no-arg constructor when the object is read back.
 */
public class MyOrderBookListBean extends BaseBean implements Serializable {

    /**
     * Null until setData runs.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data is not static, so each instance holds a hidden reference to an enclosing
     * MyOrderBookListBean and can only be created through one, as in bean.new Data(); serializing
     * a Data also serializes that outer bean.
     */
    public class Data extends BaseDataBean implements Serializable {
        /**
         * The list reference is stored and returned as given, with no copy and no null check.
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
     * One order. Amounts such as total_fee, order_amount, shipping_fee and pay_money are strings,
     * so they must be parsed before adding: "8.00" + "2.50" concatenates to "8.002.50", while
     * parsing first gives 10.5.
     */
    public static class Content implements Serializable {
        private String order_id;
        private String order_sn;
        private String order_time;
        private String order_status;
        private String total_fee;
        private String total_fee_jine;
        private String order_amount;
        /**
         * order_now is an int code and order_now_explain its text; when unset they read 0 and
         * null.
         */
        private int order_now;
        private String order_now_explain;
        private String shipping_fee;
        /**
         * Two int counts with no check here that one stays within the other; both read 0 when
         * unset.
         */
        private int ream_goods_number;
        private int all_goods_number;
        /**
         * Null when unset; getGoods returns the stored list itself, so edits through it change
         * this order.
         */
        private List<Goods> goods;
        private String extension_code;
        private String suppliers_name;
        private String suppliers_id;
        private String invoice_no;
        private String shipping_id;
        private String shipping_name;
        private String suppliers_tel;
        private String pay_money;//实付款
        private String pay_desc;//实付款类型
        /**
         * Points to a Handler holding id and name pairs for this order; it is null unless
         * setHandler is called. Because Handler is Serializable, an order and its handler are
         * written and read together.
         */
        private Handler handler;

        private String suppliers_headimg;

        /**
         * suppliers_headimg is declared after the other fields but works like them: a plain
         * string, null until set.
         */
        public String getSuppliers_headimg() {
            return suppliers_headimg;
        }

        public void setSuppliers_headimg(String suppliers_headimg) {
            this.suppliers_headimg = suppliers_headimg;
        }

        /**
         * pay_money and pay_desc are separate strings; nothing here ties the payment text to the
         * amount.
         */
        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getPay_desc() {
            return pay_desc;
        }

        public void setPay_desc(String pay_desc) {
            this.pay_desc = pay_desc;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee_jine(String total_fee_jine) {
            this.total_fee_jine = total_fee_jine;
        }

        public String getTotal_fee_jine() {
            return total_fee_jine;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_now(int order_now) {
            this.order_now = order_now;
        }

        public int getOrder_now() {
            return order_now;
        }

        public void setOrder_now_explain(String order_now_explain) {
            this.order_now_explain = order_now_explain;
        }

        public String getOrder_now_explain() {
            return order_now_explain;
        }

        public void setShipping_fee(String shipping_fee) {
            this.shipping_fee = shipping_fee;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public void setReam_goods_number(int ream_goods_number) {
            this.ream_goods_number = ream_goods_number;
        }

        public int getReam_goods_number() {
            return ream_goods_number;
        }

        public void setAll_goods_number(int all_goods_number) {
            this.all_goods_number = all_goods_number;
        }

        public int getAll_goods_number() {
            return all_goods_number;
        }

        public void setGoods(List<Goods> goods) {
            this.goods = goods;
        }

        public List<Goods> getGoods() {
            return goods;
        }

        public void setExtension_code(String extension_code) {
            this.extension_code = extension_code;
        }

        public String getExtension_code() {
            return extension_code;
        }

        public void setSuppliers_name(String suppliers_name) {
            this.suppliers_name = suppliers_name;
        }

        public String getSuppliers_name() {
            return suppliers_name;
        }

        public void setSuppliers_id(String suppliers_id) {
            this.suppliers_id = suppliers_id;
        }

        public String getSuppliers_id() {
            return suppliers_id;
        }

        public void setSuppliers_tel(String suppliers_tel) {
            this.suppliers_tel = suppliers_tel;
        }

        public String getSuppliers_tel() {
            return suppliers_tel;
        }

        public void setInvoice_no(String invoice_no) {
            this.invoice_no = invoice_no;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public void setShipping_id(String shipping_id) {
            this.shipping_id = shipping_id;
        }

        public String getShipping_id() {
            return shipping_id;
        }

        public void setShipping_name(String shipping_name) {
            this.shipping_name = shipping_name;
        }

        public String getShipping_name() {
            return shipping_name;
        }

        /**
         * The handler is stored by reference, so one Handler passed to several orders is shared by
         * all of them until each is serialized separately.
         */
        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public Handler getHandler() {
            return handler;
        }
    }

    /**
     * One goods line inside an order. Its only non-String fields are gid, an int that reads 0 when
     * unset, and Tag, a Boolean that reads null when unset.
     */
    public static class Goods implements Serializable {
        /**
         * Ids, prices, counts and yes or no flags all arrive as strings, so comparing counts such
         * as can_return_number as text puts "10" before "9". Integer.parseInt fixes the order but
         * throws NumberFormatException on "" or null.
         */
        private String rec_id;
        private String is_shoppers;
        private String exchange_goods_price;
        private String ret_id;
        private String exchange_number;
        private String return_back_number;
        private String gonghuo_id;
        /**
         * These fields share names with fields in Content, but nothing here links the values or
         * keeps them in step.
         */
        private String order_id;
        private String shopping_money_all;
        private String suppliers_id;
        private String gonghuo_money_all;
        private String suppliers_money_all;
        private String goods_user_commission;
        private String goods_suppliers_commission;
        private String retail_price;//供货价
        private String goods_rebate_price;//返回给用户的利润
        private String is_promote_group;
        /**
         * goods_attr_id and goods_attr are stored as two independent strings; neither accessor
         * looks the other up.
         */
        private String goods_attr_id;
        private String goods_id;
        private String goods_name;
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
        private String cat_id;
        private String can_return_number;
        private String return_goods_cha;
        /**
         * gid is the only int in this class, so an unset gid and a gid of 0 read the same.
         */
        private int gid;
        private String is_coupon;
        private String order_return_back;
        private String goods_thumb;
        /**
         * A single string, not a list, so any several-state meaning must be parsed out of the text
         * by whoever reads it.
         */
        private String return_status_val;//商品售后状态 （判断商品是否有售后，有几种 售后 状态）

        /**
         * The three share fields are independent strings with no defaults; each getter returns
         * null until its setter runs.
         */
        private String share_bonus_rules; //是否参与推广的商品
        private String share_bouns_number;//推广分享成功拿到的分享码
        private String share_bouns_rules_value;//推广分享分成价格

        public String getShare_bonus_rules() {
            return share_bonus_rules;
        }

        public void setShare_bonus_rules(String share_bonus_rules) {
            this.share_bonus_rules = share_bonus_rules;
        }

        public String getShare_bouns_number() {
            return share_bouns_number;
        }

        public void setShare_bouns_number(String share_bouns_number) {
            this.share_bouns_number = share_bouns_number;
        }

        public String getShare_bouns_rules_value() {
            return share_bouns_rules_value;
        }

        public void setShare_bouns_rules_value(String share_bouns_rules_value) {
            this.share_bouns_rules_value = share_bouns_rules_value;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getOrder_return_back() {
            return order_return_back;
        }

        public void setOrder_return_back(String order_return_back) {
            this.order_return_back = order_return_back;
        }

        public String getIs_coupon() {
            return is_coupon;
        }

        public void setIs_coupon(String is_coupon) {
            this.is_coupon = is_coupon;
        }

        public String getRec_id() {
            return rec_id;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public String getIs_shoppers() {
            return is_shoppers;
        }

        public void setIs_shoppers(String is_shoppers) {
            this.is_shoppers = is_shoppers;
        }

        public String getExchange_goods_price() {
            return exchange_goods_price;
        }

        public void setExchange_goods_price(String exchange_goods_price) {
            this.exchange_goods_price = exchange_goods_price;
        }

        public String getRet_id() {
            return ret_id;
        }

        public void setRet_id(String ret_id) {
            this.ret_id = ret_id;
        }

        public String getExchange_number() {
            return exchange_number;
        }

        public void setExchange_number(String exchange_number) {
            this.exchange_number = exchange_number;
        }

        public String getReturn_back_number() {
            return return_back_number;
        }

        public void setReturn_back_number(String return_back_number) {
            this.return_back_number = return_back_number;
        }

        public String getGonghuo_id() {
            return gonghuo_id;
        }

        public void setGonghuo_id(String gonghuo_id) {
            this.gonghuo_id = gonghuo_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setShopping_money_all(String shopping_money_all) {
            this.shopping_money_all = shopping_money_all;
        }

        public String getShopping_money_all() {
            return shopping_money_all;
        }

        public void setSuppliers_id(String suppliers_id) {
            this.suppliers_id = suppliers_id;
        }

        public String getSuppliers_id() {
            return suppliers_id;
        }

        public void setGonghuo_money_all(String gonghuo_money_all) {
            this.gonghuo_money_all = gonghuo_money_all;
        }

        public String getReturn_status_val() {
            return return_status_val;
        }

        public void setReturn_status_val(String return_status_val) {
            this.return_status_val = return_status_val;
        }

        public String getGonghuo_money_all() {
            return gonghuo_money_all;
        }

        public void setSuppliers_money_all(String suppliers_money_all) {
            this.suppliers_money_all = suppliers_money_all;
        }

        public String getSuppliers_money_all() {
            return suppliers_money_all;
        }

        public void setGoods_user_commission(String goods_user_commission) {
            this.goods_user_commission = goods_user_commission;
        }

        public String getGoods_user_commission() {
            return goods_user_commission;
        }

        public void setGoods_suppliers_commission(String goods_suppliers_commission) {
            this.goods_suppliers_commission = goods_suppliers_commission;
        }

        public String getGoods_suppliers_commission() {
            return goods_suppliers_commission;
        }

        public void setRetail_price(String retail_price) {
            this.retail_price = retail_price;
        }

        public String getRetail_price() {
            return retail_price;
        }

        public void setGoods_rebate_price(String goods_rebate_price) {
            this.goods_rebate_price = goods_rebate_price;
        }

        public String getGoods_rebate_price() {
            return goods_rebate_price;
        }

        public void setIs_promote_group(String is_promote_group) {
            this.is_promote_group = is_promote_group;
        }

        public String getIs_promote_group() {
            return is_promote_group;
        }

        public void setGoods_attr_id(String goods_attr_id) {
            this.goods_attr_id = goods_attr_id;
        }

        public String getGoods_attr_id() {
            return goods_attr_id;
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

        public void setReturn_goods_cha(String return_goods_cha) {
            this.return_goods_cha = return_goods_cha;
        }

        public String getReturn_goods_cha() {
            return return_goods_cha;
        }

        /**
         * gid has a plain setter and getter with no range check, so negative values are stored as
         * given.
         */
        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getGid() {
            return gid;
        }
        /**
         * Declared after the accessors and capitalised, unlike the other fields. As a Boolean it
         * is null until setTag runs, so unboxing it, as in if (getTag()), throws
         * NullPointerException on a fresh object; Boolean.TRUE.equals(getTag()) reads null as
         * false.
         */
        private Boolean Tag;

        public Boolean getTag() {
            return Tag;
        }

        public void setTag(Boolean tag) {
            this.Tag = tag;
        }
    }

    /**
     * Wraps the id and name pair list for one order; getHardlercontent returns null until a list
     * is set.
     */
    public static class Handler implements Serializable{
        /**
         * Java serialization can only write this list when the list object itself is serializable,
         * for example an ArrayList.
         */
        private List<Hardlercontent> hardlercontent;

        public void setHardlercontent(List<Hardlercontent> hardlercontent) {
            this.hardlercontent = hardlercontent;
        }

        public List<Hardlercontent> getHardlercontent() {
            return hardlercontent;
        }
    }


    /**
     * One id and name pair. Declaring the two-argument constructor removes Java's implicit no-arg
     * one, so every instance must be built with both values, as in new Hardlercontent(1, name).
     * Java serialization still works, because it needs a no-arg constructor only in the first
     * non-serializable superclass, which here is Object.
     */
    public static class Hardlercontent implements Serializable{
        private int id;
        private String name;

        /**
         * Both values can still be changed later through setId and setName, so a pair is not fixed
         * after construction.
         */
        public Hardlercontent (int id, String name){
            this.id = id;
            this.name = name;
        }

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
