package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;
import java.util.List;

/** 汇赚宝体验金列表 UserHzb.TyjList */
public class BbinBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }
    }

    public static class Content {
        private String end_date;
        private String tiyan_money;

        public String getEnd_date() {
            return end_date;
        }

        public String getTiyan_money() {
            return tiyan_money;
        }
    }
}
