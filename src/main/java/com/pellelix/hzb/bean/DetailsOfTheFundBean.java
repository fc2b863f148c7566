package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;
import java.util.List;

/** 汇赚宝资金明细 UserHzb.HzbMoneyDesc */
public class DetailsOfTheFundBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String time;
            private String desc;
            private String user_money;
            private String img;

            public String getTime() {
                return time;
            }

            public String getDesc() {
                return desc;
            }

            public String getUser_money() {
                return user_money;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
