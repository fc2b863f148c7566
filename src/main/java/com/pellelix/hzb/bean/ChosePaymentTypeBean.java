package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

import java.util.List;

/**
 * Elife.ElifechangeTC 的返回：城市可缴的费用类型（水、电、燃气…）
 */
public class ChosePaymentTypeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {
            private String payProjectId;
            private String payProjectName;

            public String getPayProjectId() {
                return payProjectId;
            }

            public void setPayProjectId(String payProjectId) {
                this.payProjectId = payProjectId;
            }

            public String getPayProjectName() {
                return payProjectName;
            }

            public void setPayProjectName(String payProjectName) {
                this.payProjectName = payProjectName;
            }
        }
    }
}
