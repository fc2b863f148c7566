package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * @desc data.content 为一段文字（提示语、协议地址等）的返回
 */
public class ContentTextBean extends BaseBean {

    private ContentTextData data;

    public ContentTextData getData() {
        return data;
    }

    public static class ContentTextData extends BaseDataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
