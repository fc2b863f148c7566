package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;
import java.util.List;
import java.io.Serializable;

/** 支持的银行列表 Bank.SupportBank / Bank.cardList */
public class SupportBankBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private List<SupportBankContent> content;

        public List<SupportBankContent> getContent() {
            return content;
        }
    }

    public static class SupportBankContent implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
