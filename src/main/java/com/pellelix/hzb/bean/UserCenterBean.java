/*
 * Holds the user-centre response: data wraps a UserCenterContent with the account's balances,
 * points, profile fields and five order-state counters. Only the five counter getters default
 * anything. Each replaces a null with "" and stores it, so after the first call the field itself
 * is "" and later reads return the same value. user_lever_value starts as "", but its setter
 * accepts null, so it can still return null. All other getters return exactly what was set, or
 * null or 0 if nothing was.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

public class UserCenterBean extends BaseBean {

    /**
     * Null until set. Callers reach the user fields through getData().getContent() and must check
     * both steps.
     */
    private UserCenterData data;

    public UserCenterData getData() {
        return data;
    }

    public void setData(UserCenterData data) {
        this.data = data;
    }

    public static class UserCenterData extends BaseDataBean {
        private UserCenterContent content;

        public UserCenterContent getContent() {
            return content;
        }

        public void setContent(UserCenterContent content) {
            this.content = content;
        }
    }

    public static class UserCenterContent {
        /**
         * Money and point amounts are text, so totals need parsing. For example, new
         * BigDecimal("10.50").add(new BigDecimal("2.00")) gives 12.50, and the constructor throws
         * on null or empty text.
         */
        private String user_money;
        private String frozen_money;
        private String pay_points;
        private String parent_id;
        private String mobile_phone;
        private String head_img;
        private String user_name;
        /**
         * An int defaults to 0, and the setter's note gives 0 a meaning. A response without sex is
         * therefore indistinguishable from one that sends 0.
         */
        private int sex;
        private String forzen_pay_points;
        private String user_id;
        private String birthday;
        private String supp_points;
        private String supp_money;
        /**
         * Starts as "" rather than null, so reading it before any set returns blank text.
         */
        private String user_lever_value = ""; // 等级
        private String count_dfk; // 待付款
        private String count_dfh; // 待发货
        private String count_dsh; // 待收货
        private String count_dpj; // 待评价
        private String count_thh; // 退货


        public String getSupp_money() {
            return supp_money;
        }

        public void setSupp_money(String supp_money) {
            this.supp_money = supp_money;
        }

        public String getSupp_points() {
            return supp_points;
        }

        public void setSupp_points(String supp_points) {
            this.supp_points = supp_points;
        }

        public String getUser_lever_value() {
            return user_lever_value;
        }

        public void setUser_lever_value(String user_lever_value) {
            this.user_lever_value = user_lever_value;
        }

        public String getCount_dfk() {
            // Writes "" into the field when it is null, so the getter changes state on first read.
            // An absent count shows as blank text, not "0", and parsing it with Integer.parseInt
            // still throws.
            if (count_dfk == null)
                count_dfk = "";
            return count_dfk;
        }

        public void setCount_dfk(String count_dfk) {
            this.count_dfk = count_dfk;
        }

        public String getCount_dfh() {
            if (count_dfh == null)
                count_dfh = "";
            return count_dfh;
        }

        public void setCount_dfh(String count_dfh) {
            this.count_dfh = count_dfh;
        }

        public String getCount_dsh() {
            if (count_dsh == null)
                count_dsh = "";
            return count_dsh;
        }

        public void setCount_dsh(String count_dsh) {
            this.count_dsh = count_dsh;
        }

        public String getCount_dpj() {
            if (count_dpj == null)
                count_dpj = "";
            return count_dpj;
        }

        public void setCount_dpj(String count_dpj) {
            this.count_dpj = count_dpj;
        }

        public String getCount_thh() {
            // Follows the same null-to-"" rule as the other four counter getters, so a view can
            // display any of the five counters without a null check.
            if (count_thh == null)
                count_thh = "";
            return count_thh;
        }

        public void setCount_thh(String count_thh) {
            this.count_thh = count_thh;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_id() {
            return user_id;
        }


        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public String getUser_money() {
            return user_money;
        }

        public void setFrozen_money(String frozen_money) {
            this.frozen_money = frozen_money;
        }

        public String getFrozen_money() {
            return frozen_money;
        }


        public void setForzen_pay_points(String forzen_pay_points) {
            this.forzen_pay_points = forzen_pay_points;
        }

        public String getForzen_pay_points() {
            return forzen_pay_points;
        }

        public void setPay_points(String pay_points) {
            this.pay_points = pay_points;
        }

        public String getPay_points() {
            return pay_points;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getParent_id() {
            return parent_id;
        }


        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        /**
         * 0  男 ;   1 女 ;
         * @param sex
         */
        public void setSex(int sex) {
            // No range check: values other than 0 and 1 are stored as given.
            this.sex = sex;
        }

        public int getSex() {
            return sex;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBirthday() {
            return birthday;
        }


        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getHead_img() {
            return head_img;
        }
    }
}
