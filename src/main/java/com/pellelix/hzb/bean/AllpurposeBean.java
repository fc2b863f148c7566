package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * 通用返回：data.content 为一段提示文字（删除、取消、确认收货等操作的结果）
 */
public class AllpurposeBean extends BaseBean {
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
