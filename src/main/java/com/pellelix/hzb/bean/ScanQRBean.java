package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

/**
 * Scan.GetFree 的返回：data.content 为收款二维码的内容 url 和二维码编号 erweima_id
 */
public class ScanQRBean extends BaseBean {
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
            private String url;
            private String erweima_id;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getErweima_id() {
                return erweima_id;
            }

            public void setErweima_id(String erweima_id) {
                this.erweima_id = erweima_id;
            }
        }
    }
}
