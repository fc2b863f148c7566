package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * FreeFlow.FreeCheckout 返回的白拿结算信息：收货地址、商品、配送方式、套餐与应付保证金
 */
public class BaiNaCheckOrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {
            private AddressBean address;
            private GoodsBean goods;
            private List<ShippingInfosBean> shippingInfos;
            private List<PackagessBean> packagess;
            private String package_total;

            public AddressBean getAddress() {
                return address;
            }

            public GoodsBean getGoods() {
                return goods;
            }

            public List<ShippingInfosBean> getShippingInfos() {
                return shippingInfos;
            }

            public List<PackagessBean> getPackagess() {
                return packagess;
            }

            public String getPackage_total() {
                return package_total;
            }

            public void setPackage_total(String package_total) {
                this.package_total = package_total;
            }

            public static class AddressBean {
                private String address_id;
                private String consignee;
                private String mobile;
                private String address;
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

                public String getAddress() {
                    return address;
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

            public static class GoodsBean {
                private String suppliers_name;
                private String suppliers_id;
                private String goods_id;
                private String goods_thumb;
                private String goods_name;
                private String goods_attr;
                private String goods_price;

                public String getSuppliers_name() {
                    return suppliers_name;
                }

                public String getSuppliers_id() {
                    return suppliers_id;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_attr() {
                    return goods_attr;
                }

                public String getGoods_price() {
                    return goods_price;
                }
            }

            public static class ShippingInfosBean {
                private String shipping_id;
                private String shipping_name;
                private String shipping_fee;

                public String getShipping_id() {
                    return shipping_id;
                }

                public String getShipping_name() {
                    return shipping_name;
                }

                public String getShipping_fee() {
                    return shipping_fee;
                }
            }

            public static class PackagessBean {
                private String id;
                private String package_total;
                private String lock_deadline;
                private String bzj;
                private String mrfh;

                public String getId() {
                    return id;
                }

                public String getPackage_total() {
                    return package_total;
                }

                public String getLock_deadline() {
                    return lock_deadline;
                }

                public String getBzj() {
                    return bzj;
                }

                public String getMrfh() {
                    return mrfh;
                }
            }
        }
    }
}
