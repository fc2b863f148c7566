/*
 * Carries a single log_id string three levels deep: the bean holds a TakeCashRechargeData, which
 * holds a TakeCashRechargeContent, which holds log_id.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

public class TakeCashRechargeBean extends BaseBean {
    private TakeCashRechargeData data;

    public TakeCashRechargeData getData() {
        return data;
    }

    public void setData(TakeCashRechargeData data) {
        this.data = data;
    }
    public class TakeCashRechargeData extends BaseDataBean{
        private TakeCashRechargeContent content;

        public TakeCashRechargeContent getContent() {
            return content;
        }

        public void setContent(TakeCashRechargeContent content) {
            this.content = content;
        }
    }
    /**
     * Calling getData().getContent().getLog_id() throws NullPointerException if either level was
     * never set.
     */
    public class TakeCashRechargeContent{
        private String log_id;

        public String getLog_id() {
            return log_id;
        }

        public void setLog_id(String log_id) {
            this.log_id = log_id;
        }
    }
}
