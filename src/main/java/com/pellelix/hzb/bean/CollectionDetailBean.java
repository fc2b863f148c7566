/*
 * Models the detail response for one collection item: data holds one CollectionDetailData whose
 * content is a single CollectionDetailContent. Most fields pass straight through their getters and
 * setters. Four getters, getDay_hjb_num, getPrev_income, getDay_sign_act_num and getBuy_num,
 * supply "0" when the value is missing. principaltype is the only int field.
 */
package com.pellelix.hzb.bean;

import android.text.TextUtils;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;

/**
 * 获取募集详情
 */
public class CollectionDetailBean extends BaseBean {
    private CollectionDetailData data;

    public void setData(CollectionDetailData data) {
        this.data = data;
    }

    public CollectionDetailData getData() {
        return data;
    }

    /**
     * Wraps a single content object; getData().getContent() is null until both links are set.
     */
    public static class CollectionDetailData extends BaseDataBean {
        private CollectionDetailContent content;

        public void setContent(CollectionDetailContent content) {
            this.content = content;
        }

        public CollectionDetailContent getContent() {
            return content;
        }
    }

    /**
     * Serializable, holding 24 String fields and one int. Values such as totalnum, buy_num and
     * reaming_num are kept as text, and no getter here parses them.
     */
    public static class CollectionDetailContent implements Serializable {
        private String chips_id;
        private String chips_name;
        private String chips_money;
        private String image;
        private String totalnum;
        private String buy_num;
        private String rule_introduction;
        private String rule_introduction_url;
        private String redcollection_url;
        private String redcollection_weixin_url;
        private String redcollection_thumb;
        private String redcollection_title;
        private String redcollection_content;
        private String rule_cycle;
        private String chips_income;
        private String reaming_num;
        private String activity;
        private String fixed_increase_num;
        private String day_hjb_num;
        private String day_sign_act_num;
        private String prev_income;
        private String status;
        private String buy_copy_num;
        private String buy_user_num;
        private int principaltype;

        /**
         * The five redcollection fields are plain pass-through strings with no defaults, so any of
         * them may be null.
         */
        public String getRedcollection_url() {
            return redcollection_url;
        }

        public void setRedcollection_url(String redcollection_url) {
            this.redcollection_url = redcollection_url;
        }

        public String getRedcollection_weixin_url() {
            return redcollection_weixin_url;
        }

        public void setRedcollection_weixin_url(String redcollection_weixin_url) {
            this.redcollection_weixin_url = redcollection_weixin_url;
        }

        public String getRedcollection_thumb() {
            return redcollection_thumb;
        }

        public void setRedcollection_thumb(String redcollection_thumb) {
            this.redcollection_thumb = redcollection_thumb;
        }

        public String getRedcollection_title() {
            return redcollection_title;
        }

        public void setRedcollection_title(String redcollection_title) {
            this.redcollection_title = redcollection_title;
        }

        public String getRedcollection_content() {
            return redcollection_content;
        }

        public void setRedcollection_content(String redcollection_content) {
            this.redcollection_content = redcollection_content;
        }

        public String getDay_hjb_num() {
            // TextUtils.isEmpty is true for null and for "", so either becomes "0"; a value of " "
            // is not empty and is returned unchanged.
            if (TextUtils.isEmpty(day_hjb_num)) {
                // The default is written into the field, so the getter has a side effect: after
                // the first call the object holds "0" even if the source had no value, and later
                // reads skip this branch.
                day_hjb_num = "0";
            }
            return day_hjb_num;
        }

        public String getPrev_income() {
            // Same rule as getDay_hjb_num: null or "" becomes "0" and is kept, so this getter
            // never returns null.
            if (TextUtils.isEmpty(prev_income)) {
                prev_income = "0";
            }
            return prev_income;
        }

        public void setPrev_income(String prev_income) {
            this.prev_income = prev_income;
        }

        /**
         * Returned as stored with no default, unlike getPrev_income just above.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Setting null or "" here is undone, becoming "0" again on the next getDay_hjb_num call.
         */
        public void setDay_hjb_num(String day_hjb_num) {
            this.day_hjb_num = day_hjb_num;
        }

        public String getDay_sign_act_num() {
            // Same null-or-empty to "0" rule, also stored back into the field.
            if (TextUtils.isEmpty(day_sign_act_num)) {
                day_sign_act_num = "0";
            }
            return day_sign_act_num;
        }

        public void setDay_sign_act_num(String day_sign_act_num) {
            this.day_sign_act_num = day_sign_act_num;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public String getFixed_increase_num() {
            return fixed_increase_num;
        }

        public void setFixed_increase_num(String fixed_increase_num) {
            this.fixed_increase_num = fixed_increase_num;
        }

        public String getRule_introduction_url() {
            return rule_introduction_url;
        }

        public void setRule_introduction_url(String rule_introduction_url) {
            this.rule_introduction_url = rule_introduction_url;
        }

        public void setChips_id(String chips_id) {
            this.chips_id = chips_id;
        }

        public void setTotalnum(String totalnum) {
            this.totalnum = totalnum;
        }

        public void setChips_name(String chips_name) {
            this.chips_name = chips_name;
        }

        public void setChips_money(String chips_money) {
            this.chips_money = chips_money;
        }

        public void setBuy_num(String buy_num) {
            this.buy_num = buy_num;
        }

        public void setRule_cycle(String rule_cycle) {
            this.rule_cycle = rule_cycle;
        }

        public void setRule_introduction(String rule_introduction) {
            this.rule_introduction = rule_introduction;
        }

        public void setReaming_num(String reaming_num) {
            this.reaming_num = reaming_num;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setChips_income(String chips_income) {
            this.chips_income = chips_income;
        }

        public String getChips_id() {
            return chips_id;
        }

        public String getTotalnum() {
            return totalnum;
        }

        public String getChips_name() {
            return chips_name;
        }

        public String getChips_money() {
            return chips_money;
        }

        public String getBuy_num() {

            // Checks null and "" by hand, which matches TextUtils.isEmpty here. For example, a
            // missing buy_num reads as "0" and stays "0", while "12" is returned as is.
            if (buy_num == null || "".equals(buy_num)) {
                buy_num = "0";
            }
            return buy_num;
        }

        public String getRule_cycle() {
            return rule_cycle;
        }

        public String getRule_introduction() {
            return rule_introduction;
        }

        public String getReaming_num() {
            return reaming_num;
        }

        public String getImage() {
            return image;
        }

        public String getChips_income() {
            return chips_income;
        }

        /**
         * buy_copy_num and buy_user_num get no "0" default, unlike buy_num, so they can return
         * null.
         */
        public String getBuy_copy_num() {
            return buy_copy_num;
        }

        public void setBuy_copy_num(String buy_copy_num) {
            this.buy_copy_num = buy_copy_num;
        }

        public String getBuy_user_num() {
            return buy_user_num;
        }

        public void setBuy_user_num(String buy_user_num) {
            this.buy_user_num = buy_user_num;
        }

        /**
         * Primitive int, so an unset value reads as 0.
         */
        public int getPrincipaltype() {
            return principaltype;
        }

        public void setPrincipaltype(int principaltype) {
            this.principaltype = principaltype;
        }
    }
}
