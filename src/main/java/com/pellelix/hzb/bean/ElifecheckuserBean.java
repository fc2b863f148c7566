package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

import java.util.List;
import java.io.Serializable;

/**
 * Elife.Elifecheckuser 的返回：户号的账单（ContentBean 经 Intent 传给 ChoseBillActivity，须可序列化）
 */
public class ElifecheckuserBean extends BaseBean {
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

        public static class ContentBean implements Serializable {
            private String balanceAmount;
            private String accountName;
            private String contractNo;
            private String prePaidFlag;
            private String balance;

            public String getBalanceAmount() {
                return balanceAmount;
            }

            public void setBalanceAmount(String balanceAmount) {
                this.balanceAmount = balanceAmount;
            }

            public String getAccountName() {
                return accountName;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

            public String getContractNo() {
                return contractNo;
            }

            public void setContractNo(String contractNo) {
                this.contractNo = contractNo;
            }

            public String getPrePaidFlag() {
                return prePaidFlag;
            }

            public void setPrePaidFlag(String prePaidFlag) {
                this.prePaidFlag = prePaidFlag;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }
        }
    }
}
