package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * 生活缴费订单操作（续费、取消、删除）的结果：data.content.desc 为提示
 */
public class ELifeDelBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private Content content;

        public Content getContent() {
            return content;
        }
    }

    public static class Content {
        private String desc;

        public String getDesc() {
            return desc;
        }
    }
}
