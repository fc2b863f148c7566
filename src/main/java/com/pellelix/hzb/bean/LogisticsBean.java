package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Kuaidiapi.getLogistics 返回的物流跟踪：单号、物流公司和按时间排列的记录
 */
public class LogisticsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private Content content;

        public Content getContent() {
            return content;
        }
    }

    public static class Content {
        private String order;
        private String name;
        private List<Data> data;

        public String getOrder() {
            return order;
        }

        public String getName() {
            return name;
        }

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            private String time;
            private String content;

            public String getTime() {
                return time;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
