package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

/**
 * GetCom.Index 的返回：data.content.ids8 为缴费说明文字
 */
public class GetComBean extends BaseBean {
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
            private String ids8;

            public String getIds8() {
                return ids8;
            }

            public void setIds8(String ids8) {
                this.ids8 = ids8;
            }
        }
    }
}
