/*
 * Holds a list of balance and points detail records. MoneyDetailBean carries one MoneyDetailData,
 * which extends BaseDataBean and holds a list of MoneyDetailContent rows. Each row mixes money and
 * points fields with change time, description, source, three int codes (listType, change_type,
 * type) and a platform string. All values are set and read through plain accessors with no
 * conversion.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Describe:我的余额/积分明细数据
 */

public class MoneyDetailBean extends BaseBean {

    private MoneyDetailData data;

    public MoneyDetailData getData() {
        return data;
    }

    public void setData(MoneyDetailData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer instance; its content list is null until
     * set.
     */
    public static class MoneyDetailData extends BaseDataBean {

        /**
         * Package-private rather than private. Other classes in com.pellelix.hzb.bean can read and
         * replace the list directly, bypassing the accessors.
         */
        List<MoneyDetailContent> content;

        public List<MoneyDetailContent> getContent() {
            return content;
        }

        public void setContent(List<MoneyDetailContent> content) {
            this.content = content;
        }
    }

    /**
     * Static nested and not Serializable, unlike IntegralBean, even though both carry
     * recommend_integral, activity_top and their remain_ counterparts.
     */
    public static class MoneyDetailContent {

        private String user_money;
        private String pay_points;
        private String change_time;
        private String change_desc;
        private String change_from;
        // 记录类型
        private int listType;
        /**
         * An int code with no mapping in this class; a missing value reads as 0, which cannot be
         * told apart from an explicit 0.
         */
        private int change_type;
        private String activity_top;
        private String remain_activity_top;
        private String remain_recommend_integral;
        /**
         * Only recommend_integral and all_money start as empty strings, so their getters return ""
         * when never set, while every other String getter here returns null. For example, new
         * MoneyDetailContent() gives getAll_money() = "" but getUser_money() = null. Calling
         * setAll_money(null) still overrides the default.
         */
        private String recommend_integral="";
        private String all_money="";
        // 业务分类
        private int type;
        /**
         * A free-form String with no check against any set of values.
         */
        private String platform;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRemain_recommend_integral() {
            return remain_recommend_integral;
        }

        public void setRemain_recommend_integral(String remain_recommend_integral) {
            this.remain_recommend_integral = remain_recommend_integral;
        }

        public String getActivity_top() {
            return activity_top;
        }

        public void setActivity_top(String activity_top) {
            this.activity_top = activity_top;
        }

        public String getRemain_activity_top() {
            return remain_activity_top;
        }

        public void setRemain_activity_top(String remain_activity_top) {
            this.remain_activity_top = remain_activity_top;
        }

        public String getRecommend_integral() {
            return recommend_integral;
        }

        public void setRecommend_integral(String recommend_integral) {
            this.recommend_integral = recommend_integral;
        }

        public String getAll_money() {
            return all_money;
        }

        public void setAll_money(String all_money) {
            this.all_money = all_money;
        }

        public String getUser_money() {
            return user_money;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public String getPay_points() {
            return pay_points;
        }

        public void setPay_points(String pay_points) {
            this.pay_points = pay_points;
        }

        public String getChange_time() {
            return change_time;
        }

        public void setChange_time(String change_time) {
            this.change_time = change_time;
        }

        public String getChange_desc() {
            return change_desc;
        }

        public void setChange_desc(String change_desc) {
            this.change_desc = change_desc;
        }

        public int getChange_type() {
            return change_type;
        }

        public void setChange_type(int change_type) {
            this.change_type = change_type;
        }

        public String getChange_from() {
            return change_from;
        }

        public void setChange_from(String change_from) {
            this.change_from = change_from;
        }

        public int getListType() {
            return listType;
        }

        public void setListType(int listType) {
            this.listType = listType;
        }
    }
}
