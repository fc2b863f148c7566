package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * @desc 商家货款（UserSupp.Index）：总额、可提现、冻结金额和红金宝
 */
public class SuppMoneyIndexBean extends BaseBean {

    private SuppMoneyIndexData data;

    public SuppMoneyIndexData getData() {
        return data;
    }

    public static class SuppMoneyIndexData extends BaseDataBean {
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }
    }

    public static class ContentBean {
        private String all_money;//商家余额
        private String supp_money;//可提现
        private String supp_frozen_money;//冻结
        private String pay_points;//商家红金宝

        public String getAll_money() {
            return all_money;
        }

        public String getSupp_money() {
            return supp_money;
        }

        public String getSupp_frozen_money() {
            return supp_frozen_money;
        }

        public String getPay_points() {
            return pay_points;
        }
    }
}
