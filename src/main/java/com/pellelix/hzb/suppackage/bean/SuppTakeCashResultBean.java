package com.pellelix.hzb.suppackage.bean;

import com.pellelix.hzb.base.BaseBean;

/**
 * SuppTakeCash.Take 的返回：data.content.msg 为提现结果说明
 */
public class SuppTakeCashResultBean extends BaseBean {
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
            private String msg;

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
