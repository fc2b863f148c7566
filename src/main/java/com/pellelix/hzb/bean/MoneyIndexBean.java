/*
 * Holds the balance home-screen response. MoneyIndexBean carries one MoneyIndexData (extending
 * BaseDataBean), whose single MoneyIndexContent holds today, week and month money and points
 * figures, a points total, frozen amounts, two int status flags, the tiyanjin strings and a nested
 * TakecashBean. TakecashBean groups a minimum amount, an on string, two boolean flags and a list
 * of ImageBean entries. Amounts are raw Strings and no method converts or validates anything, so a
 * caller must parse them before any arithmetic and check each level for null.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:我的余额百宝箱首页数据
 */

public class MoneyIndexBean extends BaseBean {

    private MoneyIndexData data;

    public MoneyIndexData getData() {
        return data;
    }

    public void setData(MoneyIndexData data) {
        this.data = data;
    }

    public static class MoneyIndexData extends BaseDataBean {
        /**
         * A single object rather than a list, unlike content in the detail and integral responses.
         */
        private MoneyIndexContent content;

        public MoneyIndexContent getContent() {
            return content;
        }

        public void setContent(MoneyIndexContent content) {
            this.content = content;
        }
    }

    public static class MoneyIndexContent {
        /**
         * Period figures come in money and points pairs for today, week and month; only points has
         * a total field (points_total).
         */
        private String money_today;
        private String points_today;
        private String money_week;
        private String points_week;
        private String money_month;
        private String points_month;
        private String points_total;
        private String user_money;
        /**
         * frozen_money and frozen_pay_points are kept beside user_money and pay_points as separate
         * Strings, and nothing here adds or subtracts them.
         */
        private String frozen_money;
        private String recommend_integral;
        private String activity_top;
        private String pay_points;
        private String frozen_pay_points;
        /**
         * is_realname and is_set_paypasswd are ints, not booleans, so a missing value reads as 0
         * and any check on them is a numeric comparison.
         */
        private int is_realname;
        private int is_set_paypasswd;
        /**
         * Kept as a raw String; its prompt text is held separately in tiyanjin_msg.
         */
        private String tiyanjin;
        private TakecashBean takecash; // 一些控制提现的开关和信息
        private String tiyanjin_msg; //体验金活动提示信息

        public String getRecommend_integral() {
            return recommend_integral;
        }

        public void setRecommend_integral(String recommend_integral) {
            this.recommend_integral = recommend_integral;
        }

        public String getActivity_top() {
            return activity_top;
        }

        public void setActivity_top(String activity_top) {
            this.activity_top = activity_top;
        }

        public String getMoney_today() {
            return money_today;
        }

        public void setMoney_today(String money_today) {
            this.money_today = money_today;
        }

        public String getPoints_today() {
            return points_today;
        }

        public void setPoints_today(String points_today) {
            this.points_today = points_today;
        }

        public String getMoney_week() {
            return money_week;
        }

        public void setMoney_week(String money_week) {
            this.money_week = money_week;
        }

        public String getPoints_week() {
            return points_week;
        }

        public void setPoints_week(String points_week) {
            this.points_week = points_week;
        }

        public String getMoney_month() {
            return money_month;
        }

        public void setMoney_month(String money_month) {
            this.money_month = money_month;
        }

        public String getPoints_month() {
            return points_month;
        }

        public void setPoints_month(String points_month) {
            this.points_month = points_month;
        }

        public String getPoints_total() {
            return points_total;
        }

        public void setPoints_total(String points_total) {
            this.points_total = points_total;
        }

        public String getUser_money() {
            return user_money;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public String getFrozen_money() {
            return frozen_money;
        }

        public void setFrozen_money(String frozen_money) {
            this.frozen_money = frozen_money;
        }

        public String getPay_points() {
            return pay_points;
        }

        public void setPay_points(String pay_points) {
            this.pay_points = pay_points;
        }

        public String getFrozen_pay_points() {
            return frozen_pay_points;
        }

        public void setFrozen_pay_points(String frozen_pay_points) {
            this.frozen_pay_points = frozen_pay_points;
        }

        public int getIs_realname() {
            return is_realname;
        }

        public void setIs_realname(int is_realname) {
            this.is_realname = is_realname;
        }

        public int getIs_set_paypasswd() {
            return is_set_paypasswd;
        }

        public void setIs_set_paypasswd(int is_set_paypasswd) {
            this.is_set_paypasswd = is_set_paypasswd;
        }

        public String getTiyanjin() {
            return tiyanjin;
        }

        public void setTiyanjin(String tiyanjin) {
            this.tiyanjin = tiyanjin;
        }

        public String getTiyanjin_msg() {
            return tiyanjin_msg;
        }

        public void setTiyanjin_msg(String tiyanjin_msg) {
            this.tiyanjin_msg = tiyanjin_msg;
        }

        public TakecashBean getTakecash() {
            return takecash;
        }

        public void setTakecash(TakecashBean takecash) {
            this.takecash = takecash;
        }
    }

    /**
     * TakecashBean and ImageBean are the only types in this file that implement Serializable; the
     * outer response, data and content classes do not.
     */
    public static class TakecashBean implements Serializable {
        /**
         * A String, so comparing an entered amount against this minimum means parsing it first.
         */
        private String min_withdrawal_amount; //提现起点
        /**
         * A String rather than a boolean, so any on/off test depends on the exact text received.
         */
        private String on;

        /**
         * An opaque String passed through unchanged.
         */
        private String withdrawal_red_campbell;
        /**
         * Primitive booleans default to false, so if they are never set, both money_click and
         * points_click read false.
         */
        private boolean money_click;
        private boolean points_click;//积分是否可提现
        /**
         * Null when absent. getImage returns the list as set, without copying, so changes made
         * through it show up here.
         */
        private List<ImageBean> image;

        public String getMin_withdrawal_amount() {
            return min_withdrawal_amount;
        }

        public String getOn() {
            return on;
        }

        public void setOn(String on) {
            this.on = on;
        }

        public void setMin_withdrawal_amount(String min_withdrawal_amount) {
            this.min_withdrawal_amount = min_withdrawal_amount;
        }

        public String getWithdrawal_red_campbell() {
            return withdrawal_red_campbell;
        }

        public void setWithdrawal_red_campbell(String withdrawal_red_campbell) {
            this.withdrawal_red_campbell = withdrawal_red_campbell;
        }

        public boolean isMoney_click() {
            return money_click;
        }

        public void setMoney_click(boolean money_click) {
            this.money_click = money_click;
        }

        public boolean isPoints_click() {
            return points_click;
        }

        public void setPoints_click(boolean points_click) {
            this.points_click = points_click;
        }

        public List<ImageBean> getImage() {
            return image;
        }

        public void setImage(List<ImageBean> image) {
            this.image = image;
        }
    }

    /**
     * Each entry pairs an image string with a url and a names string; all three are null until
     * set.
     */
    public static class ImageBean implements Serializable {
        private String imgs;
        private String url;
        private String names;

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }
    }
}
