package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * Address.getList 返回的收货地址列表；省市区为地区编号，名称从本地地区库查
 */
public class ReceiptAddressBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }
    }

    public static class Content implements Serializable {
        private String address_id;
        private String consignee;
        private String mobile;
        private String tel;
        private String address;
        private String zipcode;
        private String province;
        private String city;
        private String district;

        public String getAddress_id() {
            return address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTel() {
            return tel;
        }

        public String getAddress() {
            return address;
        }

        public String getZipcode() {
            return zipcode;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }
    }
}
