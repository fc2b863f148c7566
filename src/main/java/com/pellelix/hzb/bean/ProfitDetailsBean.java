package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;
import java.util.List;

/** 汇赚宝收益明细 UserHzb.HzbDesc */
public class ProfitDetailsBean extends BaseBean {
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
            private String title;
            private String title_m;
            private String title_d;
            private List<DescBean> desc;

            public String getTitle() {
                return title;
            }

            public String getTitle_m() {
                return title_m;
            }

            public String getTitle_d() {
                return title_d;
            }

            public List<DescBean> getDesc() {
                return desc;
            }

            public static class DescBean {
                private String time;
                private String money;

                public String getTime() {
                    return time;
                }

                public String getMoney() {
                    return money;
                }
            }
        }
    }
}
