package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;
import java.util.List;

/** 交易大厅买卖挂单记录 JY.Order */
public class SellBuyBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }

        public static class Content {
            private String price;
            private String trans_type;
            private String point_num;

            public String getPrice() {
                return price;
            }

            public String getTrans_type() {
                return trans_type;
            }

            public String getPoint_num() {
                return point_num;
            }
        }
    }
}
