package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;
import java.util.List;

/** 我的成交记录 UserJY.Userorder */
public class UserCompleteRecodeResultBean extends BaseBean {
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
            private String all_price;
            private String creat_time;
            private String creat_price;
            private String pay_price;
            private String pay_time;
            private String point_num;

            public String getAll_price() {
                return all_price;
            }

            public String getCreat_time() {
                return creat_time;
            }

            public String getCreat_price() {
                return creat_price;
            }

            public String getPay_price() {
                return pay_price;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getPoint_num() {
                return point_num;
            }
        }
    }
}
