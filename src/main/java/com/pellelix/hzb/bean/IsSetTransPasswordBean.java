package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/** 是否已设置交易密码 UserJY.Issetpsd (desc 0 未设置 1 已设置) */
public class IsSetTransPasswordBean extends BaseBean {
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
            private int desc;

            public int getDesc() {
                return desc;
            }
        }
    }
}
