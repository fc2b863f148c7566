/*
 * Holds a voucher list: the outer bean carries one CushCoupon, whose content list holds one
 * CushBean per voucher with its id, status, order number, name, value, cycle, end time and rule
 * text. Both nested classes are static, so they can be created without an enclosing
 * CushCouponBean.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 引种券使用手册解析bean
 */
public class CushCouponBean extends BaseBean{
    /**
     * Null until setData is called; check it before reading the voucher list.
     */
    private CushCoupon data;

    public CushCoupon getData() {
        return data;
    }

    public void setData(CushCoupon data) {
        this.data = data;
    }

    public static class CushCoupon extends BaseDataBean{

        private List<CushBean> content;

        /**
         * Returns the stored list itself, not a copy, or null if setContent was never called.
         */
        public List<CushBean> getContent() {
            return content;
        }

        public void setContent(List<CushBean> content) {
            this.content = content;
        }
    }

    /**
     * Implements Serializable itself, so one voucher can be serialized on its own, apart from the
     * CushCoupon that listed it.
     */
    public static class CushBean implements Serializable{
        /**
         * uservoucher_id : string #要取消的引种券id
         * status : cosmetics_code #状态（invalid：已失效，unused：可使用，used：已使用）
         * order_no : string #订单号
         * name : string #券名
         * value : string #券面值
         * valid_cycle : string #有效周期（单位/天），使用后开始生成
         * end_time : string #到期时间
         * rule_desc : string #引种券使用规则
         */

        private String uservoucher_id;
        /**
         * Compared as text against the status codes listed above; "unused".equals(getStatus()) is
         * null-safe, while getStatus().equals("unused") throws NullPointerException when status
         * was never set.
         */
        private String status;
        private String order_no;
        private String name;
        /**
         * value and valid_cycle hold numbers as text and need parsing before any arithmetic;
         * nothing here checks their format.
         */
        private String value;
        private String valid_cycle;
        private String end_time;
        private String rule_desc;

        public String getUservoucher_id() {
            return uservoucher_id;
        }

        public void setUservoucher_id(String uservoucher_id) {
            this.uservoucher_id = uservoucher_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValid_cycle() {
            return valid_cycle;
        }

        public void setValid_cycle(String valid_cycle) {
            this.valid_cycle = valid_cycle;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getRule_desc() {
            return rule_desc;
        }

        public void setRule_desc(String rule_desc) {
            this.rule_desc = rule_desc;
        }
    }
}
