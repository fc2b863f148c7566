/*
 * Models a withdrawal configuration response. WithdrawMoneyBean holds a ConfigIndexData, a
 * BaseDataBean whose content is a ConfigIndexContent of eight named settings, each a
 * ConfigIndexAmountBean name and value pair. ConfigIndexData is an inner class, so it needs an
 * enclosing WithdrawMoneyBean to be created, while ConfigIndexContent and ConfigIndexAmountBean
 * are static. Reading a setting takes getData().getContent(), then the setting's getter, then
 * getValue().
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

public class WithdrawMoneyBean extends BaseBean {
    private ConfigIndexData data;

    public ConfigIndexData getData() {
        return data;
    }

    public void setData(ConfigIndexData data) {
        this.data = data;
    }

    /**
     * Each instance keeps a hidden reference to its WithdrawMoneyBean, and code outside the outer
     * class creates it as bean.new ConfigIndexData().
     */
    public class ConfigIndexData extends BaseDataBean {
        private ConfigIndexContent content;

        public ConfigIndexContent getContent() {
            return content;
        }

        public void setContent(ConfigIndexContent content) {
            this.content = content;
        }
    }

    /**
     * Each field is a separate pair object and may be null if absent. Reading
     * getMin_fee().getValue(), for example, needs a null check on the pair first.
     */
    public static class ConfigIndexContent {
        private ConfigIndexAmountBean min_fee;
        private ConfigIndexAmountBean min_prepaidFee;
        private ConfigIndexAmountBean prepaidFee;
        private ConfigIndexAmountBean urgent_with_fee;
        private ConfigIndexAmountBean min_urgent_amount;
        /**
         * The minimum and maximum are String values, so comparing them as text misleads: "100"
         * sorts before "50". Parse both before comparing.
         */
        private ConfigIndexAmountBean min_withdrawal_amount;
        private ConfigIndexAmountBean max_withdrawal_amount;
        private ConfigIndexAmountBean money_fee;

        public ConfigIndexAmountBean getMin_fee() {
            return min_fee;
        }

        public void setMin_fee(ConfigIndexAmountBean min_fee) {
            this.min_fee = min_fee;
        }

        public ConfigIndexAmountBean getMin_prepaidFee() {
            return min_prepaidFee;
        }

        public void setMin_prepaidFee(ConfigIndexAmountBean min_prepaidFee) {
            this.min_prepaidFee = min_prepaidFee;
        }

        public ConfigIndexAmountBean getPrepaidFee() {
            return prepaidFee;
        }

        public void setPrepaidFee(ConfigIndexAmountBean prepaidFee) {
            this.prepaidFee = prepaidFee;
        }

        public ConfigIndexAmountBean getUrgent_with_fee() {
            return urgent_with_fee;
        }

        public void setUrgent_with_fee(ConfigIndexAmountBean urgent_with_fee) {
            this.urgent_with_fee = urgent_with_fee;
        }

        public ConfigIndexAmountBean getMin_urgent_amount() {
            return min_urgent_amount;
        }

        public void setMin_urgent_amount(ConfigIndexAmountBean min_urgent_amount) {
            this.min_urgent_amount = min_urgent_amount;
        }

        public ConfigIndexAmountBean getMin_withdrawal_amount() {
            return min_withdrawal_amount;
        }

        public void setMin_withdrawal_amount(ConfigIndexAmountBean min_withdrawal_amount) {
            this.min_withdrawal_amount = min_withdrawal_amount;
        }

        public ConfigIndexAmountBean getMax_withdrawal_amount() {
            return max_withdrawal_amount;
        }

        public void setMax_withdrawal_amount(ConfigIndexAmountBean max_withdrawal_amount) {
            this.max_withdrawal_amount = max_withdrawal_amount;
        }

        public ConfigIndexAmountBean getMoney_fee() {
            return money_fee;
        }

        public void setMoney_fee(ConfigIndexAmountBean money_fee) {
            this.money_fee = money_fee;
        }
    }

    /**
     * Holds one setting as two Strings. Because value is text, amounts must be parsed, as in new
     * BigDecimal("10.50"), before arithmetic, and parsing throws on null or non-numeric text.
     */
    public static class ConfigIndexAmountBean {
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
