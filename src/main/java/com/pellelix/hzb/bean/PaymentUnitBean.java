package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

import java.util.List;

/**
 * Elife.Elifechangecompany 的返回：缴费单位
 */
public class PaymentUnitBean extends BaseBean {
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
            private String payUnitId;
            private String payUnitName;

            public String getPayUnitId() {
                return payUnitId;
            }

            public void setPayUnitId(String payUnitId) {
                this.payUnitId = payUnitId;
            }

            public String getPayUnitName() {
                return payUnitName;
            }

            public void setPayUnitName(String payUnitName) {
                this.payUnitName = payUnitName;
            }
        }
    }
}
