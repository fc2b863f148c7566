package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * Line.OverOrder 结束现场白拿订单的结果：data.content 为提示文字
 */
public class CancelOffLineWFBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
