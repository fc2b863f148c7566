/*
 * Models the bank card list response: the outer bean's data holds a BankIndexData whose content is
 * a list of BankIndexContent cards. Card fields are stored as strings or an int. The two limit
 * amounts are read back as doubles through parseDouble, so a missing or malformed amount reads as
 * 0 instead of throwing.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取银行卡列表实体
 */
public class BankIndexBean extends BaseBean {
    private BankIndexData data;

    public BankIndexData getData() {
        return data;
    }

    public void setData(BankIndexData data) {
        this.data = data;
    }

    /**
     * Converts val with Double.parseDouble, which trims surrounding whitespace. Any exception,
     * such as the NullPointerException for null or the NumberFormatException for text like "abc",
     * is printed and replaced by defValue. For example, " 12.5 " gives 12.5, while null with
     * defValue 0 gives 0.
     */
    public static double parseDouble(String val, double defValue) {
        double ld2;
        try {
            ld2 = Double.parseDouble(val);
        } catch (Exception e) {
            e.printStackTrace();
            ld2 = defValue;
        }
        return ld2;

    }

    public static class BankIndexData extends BaseDataBean {
        private List<BankIndexContent> content;

        public List<BankIndexContent> getContent() {
            return content;
        }

        public void setContent(List<BankIndexContent> content) {
            this.content = content;
        }
    }

    public static class BankIndexContent implements Serializable {
        private String bank_id;
        private String bank_name;
        private String bank_code;
        private String logo;
        private String type;
        /**
         * The only int field; it reads as 0 when the source left it unset.
         */
        private int is_default;
        private String card_type;
        private String is_recharge;
        private String end;
        private String limit_money_msg;
        private String single_limit_money;
        private String day_limit_money;

        public String getBank_id() {
            return bank_id;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_code() {
            return bank_code;
        }

        public void setBank_code(String bank_code) {
            this.bank_code = bank_code;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public String getIs_recharge() {
            return is_recharge;
        }

        public void setIs_recharge(String is_recharge) {
            this.is_recharge = is_recharge;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getLimit_money_msg() {
            return limit_money_msg;
        }

        public void setLimit_money_msg(String limit_money_msg) {
            this.limit_money_msg = limit_money_msg;
        }

        public double getSingle_limit_money() {
            // Parses the stored text on every call and falls back to 0; the parsed value is not
            // cached.
            return parseDouble(single_limit_money, 0);
        }

        public void setSingle_limit_money(String single_limit_money) {
            // String.valueOf turns a null argument into the text "null". getSingle_limit_money
            // then fails to parse it and reports 0, the same result a stored null would give.
            this.single_limit_money = String.valueOf(single_limit_money);
        }

        public double getDay_limit_money() {
            return parseDouble(day_limit_money, 0);
        }

        public void setDay_limit_money(String day_limit_money) {
            // Stored as given, unlike the single limit; getDay_limit_money parses it on each read.
            this.day_limit_money = day_limit_money;
        }
    }
}
