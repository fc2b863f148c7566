/*
 * Models a return-details response. The outer bean holds one Data, Data holds one Content, and
 * Content holds one Order with the return record and one Address with the return contact details.
 * Every leaf field is a String that starts null and changes only through its setter. Readers
 * therefore walk data, then content, then Order or Address, checking for null at each step. The
 * nested classes are inner classes, so each instance belongs to an enclosing
 * ReturnOfGoodsDetailsBean, and Java serialization writes that bean along with it.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;

public class ReturnOfGoodsDetailsBean extends BaseBean implements Serializable {
    /**
     * Null until setData is called; nothing here creates the nested objects on demand.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Creating one outside the outer class needs an enclosing instance (outer.new Data()), because
     * the class is not static.
     */
    public class Data extends BaseDataBean implements Serializable {
        private Content content;

        public void setContent(Content content) {
            this.content = content;
        }

        public Content getContent() {
            return content;
        }
    }

    public class Content implements Serializable {
        /**
         * The fields Order and Address reuse their type names. this.Order refers to the field,
         * while Order in a declaration refers to the class.
         */
        private Order Order;
        private Address Address;

        public void setOrder(Order Order) {
            this.Order = Order;
        }

        public Order getOrder() {
            return Order;
        }

        public void setAddress(Address Address) {
            this.Address = Address;
        }

        public Address getAddress() {
            return Address;
        }
    }

    /**
     * Fields prefixed back_ and out_ are stored independently. Nothing here requires one group to
     * be filled before the other or keeps them consistent.
     */
    public class Order implements Serializable {
        private String ret_id;
        private String user_id;
        private String order_id;
        private String order_sn;
        /**
         * back and exchange are separate String fields, and nothing here prevents both or neither
         * from being set.
         */
        private String back;
        private String exchange;
        private String goods_attr;
        /**
         * Amounts are kept as Strings. Arithmetic needs a parse, and a parse of null or of
         * non-numeric text throws.
         */
        private String should_return;
        private String should_integ;
        private String back_other_shipping;
        private String back_invoice_no;
        private String goods_name;
        private String goods_id;
        /**
         * A String status, so comparisons need equals; with ==, a value such as "1" read from
         * input may not match a literal "1".
         */
        private String return_status;
        private String goods_thumb;
        private String suppliers_remark;
        private String back_shipp_shipping;
        private String out_shipp_shipping;
        private String out_invoice_no;
        private String out_shipping_name;

        /**
         * Getters come before setters for these three fields; member order inside a class has no
         * effect in Java.
         */
        public String getOut_shipping_name() {
            return out_shipping_name;
        }

        public void setOut_shipping_name(String out_shipping_name) {
            this.out_shipping_name = out_shipping_name;
        }

        public String getOut_invoice_no() {
            return out_invoice_no;
        }

        public void setOut_invoice_no(String out_invoice_no) {
            this.out_invoice_no = out_invoice_no;
        }

        public String getOut_shipp_shipping() {
            return out_shipp_shipping;
        }

        public void setOut_shipp_shipping(String out_shipp_shipping) {
            this.out_shipp_shipping = out_shipp_shipping;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setRet_id(String ret_id) {
            this.ret_id = ret_id;
        }

        public String getRet_id() {
            return ret_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_id() {
            return user_id;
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

        public void setShould_return(String should_return) {
            this.should_return = should_return;
        }

        public String getShould_return() {
            return should_return;
        }

        public void setShould_integ(String should_integ) {
            this.should_integ = should_integ;
        }

        public String getShould_integ() {
            return should_integ;
        }

        public void setBack_other_shipping(String back_other_shipping) {
            this.back_other_shipping = back_other_shipping;
        }

        public String getBack_other_shipping() {
            return back_other_shipping;
        }

        public void setBack_invoice_no(String back_invoice_no) {
            this.back_invoice_no = back_invoice_no;
        }

        public String getBack_invoice_no() {
            return back_invoice_no;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setReturn_status(String return_status) {
            this.return_status = return_status;
        }

        public String getReturn_status() {
            return return_status;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setSuppliers_remark(String suppliers_remark) {
            this.suppliers_remark = suppliers_remark;
        }

        public String getSuppliers_remark() {
            return suppliers_remark;
        }

        public void setBack_shipp_shipping(String back_shipp_shipping) {
            this.back_shipp_shipping = back_shipp_shipping;
        }

        public String getBack_shipp_shipping() {
            return back_shipp_shipping;
        }
    }

    /**
     * Holds three independent Strings; return_addressee and return_consignee are distinct fields,
     * and neither is derived from the other.
     */
    public class Address implements Serializable {
        private String return_phone;
        private String return_addressee;
        private String return_consignee;

        public void setReturn_phone(String return_phone) {
            this.return_phone = return_phone;
        }

        public String getReturn_phone() {
            return return_phone;
        }

        public void setReturn_addressee(String return_addressee) {
            this.return_addressee = return_addressee;
        }

        public String getReturn_addressee() {
            return return_addressee;
        }

        public void setReturn_consignee(String return_consignee) {
            this.return_consignee = return_consignee;
        }

        public String getReturn_consignee() {
            return return_consignee;
        }
    }
}
