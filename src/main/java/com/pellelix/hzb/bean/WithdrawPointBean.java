/*
 * Models a points withdrawal configuration response. WithdrawPointBean holds a WithdrawPointData,
 * a BaseDataBean whose content is a WithdrawPointContent of four ConfigBean name and value pairs.
 * All nested types are static, so any of them can be built on its own without an outer instance. A
 * setting's value is reached through getData(), getContent(), the setting's getter and getValue(),
 * and any of these may return null.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

public class WithdrawPointBean extends BaseBean {
    private WithdrawPointData data;

    public WithdrawPointData getData() {
        return data;
    }

    public void setData(WithdrawPointData data) {
        this.data = data;
    }

    public static class WithdrawPointData extends BaseDataBean {
        private WithdrawPointContent content;

        public WithdrawPointContent getContent() {
            return content;
        }

        public void setContent(WithdrawPointContent content) {
            this.content = content;
        }
    }

    /**
     * Each of the four settings is its own ConfigBean and stays null until its setter runs.
     */
    public static class WithdrawPointContent {
        private ConfigBean withdrawal_red_campbell;
        private ConfigBean max_withdrawal_red_campbell;
        private ConfigBean red_campbell_day_count;
        private ConfigBean integ_fee;

        public ConfigBean getWithdrawal_red_campbell() {
            return withdrawal_red_campbell;
        }

        public void setWithdrawal_red_campbell(ConfigBean withdrawal_red_campbell) {
            this.withdrawal_red_campbell = withdrawal_red_campbell;
        }

        public ConfigBean getMax_withdrawal_red_campbell() {
            return max_withdrawal_red_campbell;
        }

        public void setMax_withdrawal_red_campbell(ConfigBean max_withdrawal_red_campbell) {
            this.max_withdrawal_red_campbell = max_withdrawal_red_campbell;
        }

        public ConfigBean getRed_campbell_day_count() {
            return red_campbell_day_count;
        }

        public void setRed_campbell_day_count(ConfigBean red_campbell_day_count) {
            this.red_campbell_day_count = red_campbell_day_count;
        }

        public ConfigBean getInteg_fee() {
            return integ_fee;
        }

        public void setInteg_fee(ConfigBean integ_fee) {
            this.integ_fee = integ_fee;
        }
    }

    /**
     * Has the same name and value shape as WithdrawMoneyBean.ConfigIndexAmountBean but is a
     * distinct class, so values cannot be assigned across the two without copying. value is text
     * and needs parsing before numeric use.
     */
    public static class ConfigBean {
        private String name;
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
