package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;
import java.util.List;

/** 我的推广: 推荐用户 / 推广收益列表 Team.Affiliate */
public class MySpreadIncomeBean extends BaseBean {
    private MySpreadIncomeDetailedBean data;

    public MySpreadIncomeDetailedBean getData() {
        return data;
    }

    public static class MySpreadIncomeDetailedBean extends BaseDataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String user_name;
            private String allintegral;
            private String change_time;
            private String allactivity;
            private String total;
            private String change_desc;

            public String getUser_name() {
                return user_name;
            }

            public String getAllintegral() {
                return allintegral;
            }

            public String getChange_time() {
                return change_time;
            }

            public String getAllactivity() {
                return allactivity;
            }

            public String getTotal() {
                return total;
            }

            public String getChange_desc() {
                return change_desc;
            }
        }
    }
}
