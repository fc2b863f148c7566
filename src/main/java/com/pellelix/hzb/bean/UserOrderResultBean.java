package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;
import java.util.List;
import java.io.Serializable;

/** 我的委托记录 UserJY.Order */
public class UserOrderResultBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean implements Serializable {
            private String creat_time;
            private String trans_id;
            private String price;
            private String point_num;
            private String is_cj;
            private String no_cj;
            private String isstop_click;
            private String isstop_desc;

            public String getCreat_time() {
                return creat_time;
            }

            public String getTrans_id() {
                return trans_id;
            }

            public String getPrice() {
                return price;
            }

            public String getPoint_num() {
                return point_num;
            }

            public String getIs_cj() {
                return is_cj;
            }

            public String getNo_cj() {
                return no_cj;
            }

            public String getIsstop_click() {
                return isstop_click;
            }

            public String getIsstop_desc() {
                return isstop_desc;
            }
        }
    }
}
