/*
 * Holds a coupon list response. The outer bean extends BaseBean and carries one CushCoupon in
 * data, which extends BaseDataBean and wraps a List of Content entries, one per coupon. Each layer
 * only stores and returns references, so reading a coupon goes getData(), then getContent(), then
 * an index. Either data or content may be null when unset, and no step checks for that. Content is
 * a static nested class, so it can be created and serialized without an outer instance.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的优惠券列表
 */
public class MyRedPacketsListBean extends BaseBean {
    /**
     * Null until setData is called, and getData hands back this same reference, so a caller must
     * check it before reaching getContent.
     */
    private CushCoupon data;

    public CushCoupon getData() {
        return data;
    }

    public void setData(CushCoupon data) {
        this.data = data;
    }


    /**
     * Declared static, so it can be constructed on its own without an enclosing
     * MyRedPacketsListBean.
     */
    public static class CushCoupon extends BaseDataBean{
        private List<Content> content;
        public void setContent(List<Content> content){
            this.content = content;
        }
        /**
         * Returns the stored list itself rather than a copy, so changes a caller makes to it are
         * seen by every other holder of this bean.
         */
        public List<Content> getContent(){
            return this.content;
        }

    }

    public static class Content implements Serializable {
        private String bonus_sn;//优惠券编号
        private String order_id;//订单号
        private String update_time;//更新时间
        private String type_name;//优惠券类型名
        /**
         * Money values and the minimum spend are kept as strings, so any arithmetic or comparison
         * needs the caller to parse them first.
         */
        private String type_money;//金额
        private String min_goods_amount;//最小使用金额
        private String use_start_date;//时间戳
        private String use_end_date;//时间戳
        private String status;//描述
        private String status_id;//状态id
        /**
         * These two date strings are stored separately from use_start_date and use_end_date. No
         * setter here derives one pair from the other, so each must be filled on its own.
         */
        private String use_startdate;//使用开始时间
        private String use_enddate;//使用结束时间
        /**
         * As an int it reads 0 when never set, unlike the string fields, which read null.
         */
        private int period;//期限
        private String bonus_id;

        public void setBonus_sn(String bonus_sn) {
            this.bonus_sn = bonus_sn;
        }

        public String getBonus_sn() {
            return bonus_sn;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_money(String type_money) {
            this.type_money = type_money;
        }

        public String getType_money() {
            return type_money;
        }

        public void setMin_goods_amount(String min_goods_amount) {
            this.min_goods_amount = min_goods_amount;
        }

        public String getMin_goods_amount() {
            return min_goods_amount;
        }

        public void setUse_start_date(String use_start_date) {
            this.use_start_date = use_start_date;
        }

        public String getUse_start_date() {
            return use_start_date;
        }

        public void setUse_end_date(String use_end_date) {
            this.use_end_date = use_end_date;
        }

        public String getUse_end_date() {
            return use_end_date;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus_id(String status_id) {
            this.status_id = status_id;
        }

        public String getStatus_id() {
            return status_id;
        }

        public void setUse_startdate(String use_startdate) {
            this.use_startdate = use_startdate;
        }

        public String getUse_startdate() {
            return use_startdate;
        }

        public void setUse_enddate(String use_enddate) {
            this.use_enddate = use_enddate;
        }

        public String getUse_enddate() {
            return use_enddate;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public int getPeriod() {
            return period;
        }

        public String getBonus_id() {
            return bonus_id;
        }

        public void setBonus_id(String bonus_id) {
            this.bonus_id = bonus_id;
        }

    }
}
