/*
 * Holds a list response of orders. WhiteFreeListBean carries an int ret, a message and a Data,
 * whose content is a list of Content records; each Content has its own lists of Handler entries
 * and Goods lines. Unlike the other response beans here, it extends no base class and declares
 * ret, msg and data itself. Every class in it implements Serializable, and nearly all values are
 * Strings, so numbers, prices and times need parsing before use. Data is an inner class, while
 * Content, Handler and Goods are static nested ones.
 */
package com.pellelix.hzb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so the JVM computes each one from
 * the class shape. Changing any field list makes older serialized instances fail to load with
 * InvalidClassException.
 */
public class WhiteFreeListBean implements Serializable {

    /**
     * Primitive, so a response with no ret reads 0 here rather than null.
     */
    private int ret;

    /**
     * Null until setData is called, so callers reading getData().getContent() must check both
     * levels.
     */
    private Data data;

    /**
     * msg is independent of ret; nothing here derives one from the other.
     */
    private String msg;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }


    /**
     * Inner, not static, so each Data holds a hidden reference to its WhiteFreeListBean and must
     * be created as bean.new Data(). Serializing a Data on its own therefore also writes the
     * enclosing bean.
     */
    public class Data implements Serializable {
        private String version;
        /**
         * Primitive int, so it reads 0 when unset and is capped at 2147483647.
         */
        private int time;

        /**
         * May be null when no list was set. An empty list and a null list both yield no Content to
         * process, but only the null one throws when iterated.
         */
        private List<Content> content;

        public void setVersion(String version) {
            this.version = version;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setContent(List<Content> content) {
            this.content = content;
        }

        public String getVersion() {
            return version;
        }

        public int getTime() {
            return time;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * Data.
         */
        public List<Content> getContent() {
            return content;
        }
    }

    /**
     * Static nested, so Content records can be created and deserialized without any
     * WhiteFreeListBean instance. Each one holds the order-level fields plus its own handler and
     * goods lists.
     */
    public static class Content implements Serializable {
        private String order_id;
        private String order_sn;
        /**
         * Times are kept as Strings, so comparing two of them orders them by characters. That
         * matches time order only when both share the same fixed-width format.
         */
        private String order_time;
        /**
         * order_status and ostatus are two separate String fields; nothing in this class links
         * them.
         */
        private String order_status;
        private String check_detail;
        /**
         * total_fee and need_pay_money are Strings, so arithmetic on them needs new
         * BigDecimal(...) or Double.parseDouble(...), and both throw on null or non-numeric text.
         */
        private String total_fee;
        private String order_end_time;
        /**
         * extension_code exists on both Content and Goods; the two are set and read separately.
         */
        private String extension_code;
        private String extension_name;
        private String return_status_val;
        private String ream_goods_number;

        /**
         * The accessors for is_new are declared before the field itself. Java lets a method use a
         * field declared later in the class body, so the order has no effect.
         */
        public String getIs_new() {
            return is_new;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        private String s;
        private String e;
        private String n;
        private String need_pay_money;
        private String is_new;
        private String suppliers_name;
        private String suppliers_id;
        private String suppliers_tel;
        /**
         * suppliers_headimg, like goods_thumb in Goods, is plain text, and no format is checked
         * when it is set.
         */
        private String suppliers_headimg;
        private String invoice_no;
        private String shipping_id;
        /**
         * The only int among the order fields, so it reads 0 when unset while the String fields
         * read null.
         */
        private int myintegory;
        private String otype;
        private String ostatus;
        private String f_start_time;
        private String free_cash_deposit;

        /**
         * The Handler and Goods lists stay null until their setters run, and the getters return
         * the stored list objects, not copies.
         */
        private List<Handler> handler;

        private List<Goods> goods;

        /**
         * Setters only assign the reference. No value is checked, trimmed or converted, so
         * whatever text is passed comes back unchanged from the matching getter.
         */
        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setCheck_detail(String check_detail) {
            this.check_detail = check_detail;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public void setOrder_end_time(String order_end_time) {
            this.order_end_time = order_end_time;
        }

        public void setExtension_code(String extension_code) {
            this.extension_code = extension_code;
        }

        public void setExtension_name(String extension_name) {
            this.extension_name = extension_name;
        }

        public void setReturn_status_val(String return_status_val) {
            this.return_status_val = return_status_val;
        }

        public void setReam_goods_number(String ream_goods_number) {
            this.ream_goods_number = ream_goods_number;
        }

        public String getS() {
            return s;
        }

        public void setS(String s) {
            this.s = s;
        }

        public String getE() {
            return e;
        }

        public void setE(String e) {
            this.e = e;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public void setNeed_pay_money(String need_pay_money) {
            this.need_pay_money = need_pay_money;
        }

        public void setSuppliers_name(String suppliers_name) {
            this.suppliers_name = suppliers_name;
        }

        public void setSuppliers_id(String suppliers_id) {
            this.suppliers_id = suppliers_id;
        }

        public void setSuppliers_tel(String suppliers_tel) {
            this.suppliers_tel = suppliers_tel;
        }

        public void setSuppliers_headimg(String suppliers_headimg) {
            this.suppliers_headimg = suppliers_headimg;
        }

        public void setInvoice_no(String invoice_no) {
            this.invoice_no = invoice_no;
        }

        public void setMyintegory(int myintegory) {
            this.myintegory = myintegory;
        }

        public void setOtype(String otype) {
            this.otype = otype;
        }

        public void setOstatus(String ostatus) {
            this.ostatus = ostatus;
        }

        public void setF_start_time(String f_start_time) {
            this.f_start_time = f_start_time;
        }

        public void setFree_cash_deposit(String free_cash_deposit) {
            this.free_cash_deposit = free_cash_deposit;
        }

        /**
         * Stores the given list reference as is, so later changes to the caller's list show
         * through getHandler().
         */
        public void setHandler(List<Handler> handler) {
            this.handler = handler;
        }

        public void setGoods(List<Goods> goods) {
            this.goods = goods;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getCheck_detail() {
            return check_detail;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getOrder_end_time() {
            return order_end_time;
        }

        public String getExtension_code() {
            return extension_code;
        }

        public String getExtension_name() {
            return extension_name;
        }

        public String getReturn_status_val() {
            return return_status_val;
        }

        public String getReam_goods_number() {
            return ream_goods_number;
        }

        public String getNeed_pay_money() {
            return need_pay_money;
        }

        public String getSuppliers_name() {
            return suppliers_name;
        }

        public String getSuppliers_id() {
            return suppliers_id;
        }

        public String getSuppliers_tel() {
            return suppliers_tel;
        }

        public String getSuppliers_headimg() {
            return suppliers_headimg;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public String getShipping_id() {
            return shipping_id;
        }

        public int getMyintegory() {
            return myintegory;
        }

        public String getOtype() {
            return otype;
        }

        public String getOstatus() {
            return ostatus;
        }

        public String getF_start_time() {
            return f_start_time;
        }

        public String getFree_cash_deposit() {
            return free_cash_deposit;
        }

        public List<Handler> getHandler() {
            return handler;
        }

        public List<Goods> getGoods() {
            return goods;
        }

        /**
         * Static nested inside Content, so each Handler is independent of any Content instance.
         * Its four fields are Strings with plain accessors and no checks.
         */
        public static class Handler implements Serializable {
            private String desc;
            private String headlerId;
            private String headlerName;
            private String check;

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setHeadlerId(String headlerId) {
                this.headlerId = headlerId;
            }

            public void setHeadlerName(String headlerName) {
                this.headlerName = headlerName;
            }

            public void setCheck(String check) {
                this.check = check;
            }

            public String getDesc() {
                return desc;
            }

            public String getHeadlerId() {
                return headlerId;
            }

            public String getHeadlerName() {
                return headlerName;
            }

            public String getCheck() {
                return check;
            }
        }

        /**
         * Static nested inside Content. Each Goods is one line of the goods list, with every field
         * held as a String, prices and counts included.
         */
        public static class Goods implements Serializable {
            private String rec_id;
            private String ret_id;
            private String exchange_number;
            private String return_back_number;
            /**
             * This order_id is per line and separate from Content.order_id, and nothing here
             * checks that the two match.
             */
            private String order_id;
            private String goods_thumb;
            private String suppliers_id;
            /**
             * retail_price, market_price and goods_price are text, so compare them numerically
             * only after parsing. As strings, "10.00" sorts before "9.00".
             */
            private String retail_price;
            private String goods_attr_id;
            private String goods_id;
            private String goods_name;
            private String goods_sn;
            private String market_price;
            /**
             * goods_number, can_return_number, exchange_number and return_back_number are held as
             * text. Integer.parseInt("3") - Integer.parseInt("1") gives 2 only after parsing, and
             * parseInt fails on decimals such as "3.0".
             */
            private String goods_number;
            private String goods_price;
            private String goods_attr;
            private String is_real;
            /**
             * subtotal is a separate String, not computed from goods_price and goods_number, so
             * nothing here keeps it consistent with them.
             */
            private String subtotal;
            private String extension_code;
            private String cat_id;
            private String can_return_number;
            private String return_goods_cha;
            private String order_return_back;
            private String share_bouns_number;
            private String share_bonus_rules;
            private String lock_deadline;
            /**
             * Goods declares its own free_cash_deposit, independent of the field of the same name
             * on Content; setting one leaves the other unchanged.
             */
            private String free_cash_deposit;
            private String bzj;
            private String is_tags;

            public String getIs_tags() {
                return is_tags;
            }

            public void setIs_tags(String is_tags) {
                this.is_tags = is_tags;
            }

            public String getBzj() {
                return bzj;
            }

            public void setBzj(String bzj) {
                this.bzj = bzj;
            }

            public void setRec_id(String rec_id) {
                this.rec_id = rec_id;
            }

            public void setRet_id(String ret_id) {
                this.ret_id = ret_id;
            }

            public void setExchange_number(String exchange_number) {
                this.exchange_number = exchange_number;
            }

            public void setReturn_back_number(String return_back_number) {
                this.return_back_number = return_back_number;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getRec_id() {
                return rec_id;
            }

            public String getRet_id() {
                return ret_id;
            }

            public String getExchange_number() {
                return exchange_number;
            }

            public String getReturn_back_number() {
                return return_back_number;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setSuppliers_id(String suppliers_id) {
                this.suppliers_id = suppliers_id;
            }

            public void setRetail_price(String retail_price) {
                this.retail_price = retail_price;
            }

            public void setGoods_attr_id(String goods_attr_id) {
                this.goods_attr_id = goods_attr_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getSuppliers_id() {
                return suppliers_id;
            }

            public String getRetail_price() {
                return retail_price;
            }

            public String getGoods_attr_id() {
                return goods_attr_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_sn(String goods_sn) {
                this.goods_sn = goods_sn;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_sn() {
                return goods_sn;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public void setGoods_attr(String goods_attr) {
                this.goods_attr = goods_attr;
            }

            public void setIs_real(String is_real) {
                this.is_real = is_real;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_attr() {
                return goods_attr;
            }

            public String getIs_real() {
                return is_real;
            }

            public void setSubtotal(String subtotal) {
                this.subtotal = subtotal;
            }

            public void setExtension_code(String extension_code) {
                this.extension_code = extension_code;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getSubtotal() {
                return subtotal;
            }

            public String getExtension_code() {
                return extension_code;
            }

            public String getCat_id() {
                return cat_id;
            }

            public void setCan_return_number(String can_return_number) {
                this.can_return_number = can_return_number;
            }

            public void setReturn_goods_cha(String return_goods_cha) {
                this.return_goods_cha = return_goods_cha;
            }

            public void setOrder_return_back(String order_return_back) {
                this.order_return_back = order_return_back;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public String getCan_return_number() {
                return can_return_number;
            }

            public String getReturn_goods_cha() {
                return return_goods_cha;
            }

            public String getOrder_return_back() {
                return order_return_back;
            }

            public void setShare_bouns_number(String share_bouns_number) {
                this.share_bouns_number = share_bouns_number;
            }

            public void setShare_bonus_rules(String share_bonus_rules) {
                this.share_bonus_rules = share_bonus_rules;
            }

            public void setLock_deadline(String lock_deadline) {
                this.lock_deadline = lock_deadline;
            }

            public void setFree_cash_deposit(String free_cash_deposit) {
                this.free_cash_deposit = free_cash_deposit;
            }
            public String getShare_bouns_number() {
                return share_bouns_number;
            }

            public String getShare_bonus_rules() {
                return share_bonus_rules;
            }

            public String getLock_deadline() {
                return lock_deadline;
            }

            /**
             * Returns the Goods-level value only; the order-level one is read through
             * Content.getFree_cash_deposit().
             */
            public String getFree_cash_deposit() {
                return free_cash_deposit;
            }
        }
    }
}
