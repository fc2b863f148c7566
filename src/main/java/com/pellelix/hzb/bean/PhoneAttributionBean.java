package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

/**
 * ElifeRecharge.GetPhoneAttribution 的返回：data.content.attr 为手机号归属地
 */
public class PhoneAttributionBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {
            private String attr;

            public String getAttr() {
                return attr;
            }

            public void setAttr(String attr) {
                this.attr = attr;
            }
        }
    }
}
