package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/** 撤销委托结果 UserJY.Stop */
public class CancelWeiTuoResultBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private Content content;

        public Content getContent() {
            return content;
        }

        public static class Content {
            private String desc;

            public String getDesc() {
                return desc;
            }
        }
    }
}
