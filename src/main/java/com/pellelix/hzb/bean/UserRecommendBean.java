/*
 * Holds the recommendation response: data wraps a content object with max_num, max_msg, explain
 * and a userInfo holding activity_top and recommend_integral. The three nested classes declare
 * Serializable, while the outer bean does not declare it itself. getMax_num is the only getter
 * that substitutes a default; every other getter returns the stored value, or null if never set.
 */
package com.pellelix.hzb.bean;

import android.text.TextUtils;

import com.pellelix.hzb.base.BaseBean;

import java.io.Serializable;

/**
 * @desc 我的推荐
 */

public class UserRecommendBean extends BaseBean {


    /**
     * data : {"ret":0,"time":1499161228,"msg":"success","content":{"max_num":"3","max_msg":"最多推荐3位【金牌店长】,\n活跃度：会员邀请+会员消费+会员的会员邀请+会员的会员消费+奖励积分（自营订单）= 163","userInfo":{"activity_top":163,"recommend_integral":0}}}
     */

    private UserRecommendBeanData data;

    /**
     * Null until set. Callers reach the values through getData().getContent() and must check each
     * step.
     */
    public UserRecommendBeanData getData() {
        return data;
    }

    public void setData(UserRecommendBeanData data) {
        this.data = data;
    }

    public static class UserRecommendBeanData implements Serializable{
        private UserRecommendBeanDataContext content;

        public UserRecommendBeanDataContext getContent() {
            return content;
        }

        public void setContent(UserRecommendBeanDataContext content) {
            this.content = content;
        }

        public static class UserRecommendBeanDataContext implements Serializable{

            /**
             * max_num : 3
             * max_msg : 最多推荐3位【金牌店长】,
             活跃度：会员邀请+会员消费+会员的会员邀请+会员的会员消费+奖励积分（自营订单）= 163
             * userInfo : {"activity_top":163,"recommend_integral":0}
             */

            private String max_num;
            private String max_msg;
            /**
             * Not in the sample response, so it stays null unless a response includes it.
             */
            private String explain;
            private UserRecommendBeanDataContextUserInfo userInfo;

            public String getMax_num() {
                // TextUtils.isEmpty is true for both null and "", so either becomes "0" and is
                // stored back into the field, while "3" is returned unchanged. Integer.parseInt on
                // the result then fails only for non-numeric text, not for a missing value.
                if(TextUtils.isEmpty(max_num))
                    max_num = "0";
                return max_num;
            }

            public void setMax_num(String max_num) {
                this.max_num = max_num;
            }

            public String getMax_msg() {
                return max_msg;
            }

            public void setMax_msg(String max_msg) {
                this.max_msg = max_msg;
            }

            /**
             * May be null when the response has no userInfo, so check it before reading
             * activity_top or recommend_integral.
             */
            public UserRecommendBeanDataContextUserInfo getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserRecommendBeanDataContextUserInfo userInfo) {
                this.userInfo = userInfo;
            }

            public String getExplain() {
                return explain;
            }

            public void setExplain(String explain) {
                this.explain = explain;
            }

            public static class UserRecommendBeanDataContextUserInfo implements Serializable{
                /**
                 * activity_top : 163
                 * recommend_integral : 0
                 */

                private String activity_top;
                /**
                 * Both values are text, so parse them before comparing numerically: as strings,
                 * "163" sorts before "99".
                 */
                private String recommend_integral;

                public String getActivity_top() {
                    return activity_top;
                }

                public void setActivity_top(String activity_top) {
                    this.activity_top = activity_top;
                }

                public String getRecommend_integral() {
                    return recommend_integral;
                }

                public void setRecommend_integral(String recommend_integral) {
                    this.recommend_integral = recommend_integral;
                }
            }
        }

    }
}
