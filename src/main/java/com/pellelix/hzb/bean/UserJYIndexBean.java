package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/** 我的交易: 可用余额、可买/可卖数量、手续费 UserJY.Index */
public class UserJYIndexBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {
            private String user_money;
            private String number_in;
            private float shouxufei;
            private String price_notin;
            private String number_notin;
            private String pay_points;

            public String getUser_money() {
                return user_money;
            }

            public String getNumber_in() {
                return number_in;
            }

            public float getShouxufei() {
                return shouxufei;
            }

            public String getPrice_notin() {
                return price_notin;
            }

            public String getNumber_notin() {
                return number_notin;
            }

            public String getPay_points() {
                return pay_points;
            }
        }
    }
}
