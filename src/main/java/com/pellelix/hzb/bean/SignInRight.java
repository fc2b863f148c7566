package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Answer of SignNew.CompleteSign: the rewards of the day (other[]) and the random red packet
 * (alltotal).
 */
public class SignInRight extends BaseBean {
    private SignInData data;

    public SignInData getData() {
        return data;
    }

    public static class SignInData extends BaseDataBean {
        private SignInContent content;

        public SignInContent getContent() {
            return content;
        }
    }

    public static class SignInContent {
        private List<Other> other;
        private Alltotal alltotal;

        public List<Other> getOther() {
            return other;
        }

        public Alltotal getAlltotal() {
            return alltotal;
        }
    }

    /**
     * One reward line: name, description, amount, picture and its money type.
     */
    public static class Other {
        private String desc0;
        private String desc1;
        private String number;
        private String img_url;
        private String moneyType;

        public String getDesc0() {
            return desc0;
        }

        public String getDesc1() {
            return desc1;
        }

        public String getNumber() {
            return number;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getMoneyType() {
            return moneyType;
        }
    }

    public static class Alltotal {
        private int suiji_number;
        private String suiji_moneyType;

        public int getSuiji_number() {
            return suiji_number;
        }

        public String getSuiji_moneyType() {
            return suiji_moneyType;
        }
    }
}
