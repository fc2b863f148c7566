/*
 * Wraps a list of change records. IntegralListBean holds one IntegralDataBean, whose content list
 * holds IntegralBean entries, each pairing a change time and description with recommend and
 * activity amounts and their remaining counterparts. Every type in this file implements
 * Serializable and every field is a raw String, so nothing is parsed or checked here and unset
 * fields read as null.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:消费积分列表
 */

public class IntegralListBean extends BaseBean implements Serializable {

    private IntegralDataBean data;

    public IntegralDataBean getData() {
        return data;
    }

    public void setData(IntegralDataBean data) {
        this.data = data;
    }


    public static class IntegralDataBean implements Serializable {
        /**
         * Null until set. A missing list and an empty list are different states, and callers must
         * handle both before iterating.
         */
        private List<IntegralBean> content;

        public List<IntegralBean> getContent() {
            return content;
        }

        public void setContent(List<IntegralBean> content) {
            this.content = content;
        }

        public static class IntegralBean implements Serializable {

            /**
             * recommend_integral and activity_top each have a remain_ counterpart, so every record
             * carries four figures, all as unparsed strings.
             */
            private String recommend_integral;
            private String remain_recommend_integral;
            private String activity_top;
            private String remain_activity_top;
            /**
             * The time is kept as text; any ordering or formatting of records by time is up to the
             * caller.
             */
            private String change_time;
            private String change_desc;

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

            public String getRecommend_integral() {
                return recommend_integral;
            }

            public void setRecommend_integral(String recommend_integral) {
                this.recommend_integral = recommend_integral;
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
        }
    }
}
