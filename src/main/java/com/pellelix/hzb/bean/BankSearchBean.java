package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * @desc 开户支行搜索结果（Bank.BankSearch），选中的支行通过EventBus发回
 */
public class BankSearchBean extends BaseBean {

    private BankSearchData data;

    public BankSearchData getData() {
        return data;
    }

    public static class BankSearchData extends BaseDataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }
    }

    public static class ContentBean {
        private String bank_detail_name;//支行名称

        public String getBank_detail_name() {
            return bank_detail_name;
        }

        public void setBank_detail_name(String bank_detail_name) {
            this.bank_detail_name = bank_detail_name;
        }
    }
}
