package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * FreeFlow.FreeList 返回的白拿体验区数据：是否可体验、积分说明、广告和商品列表
 */
public class FreeListDataBean extends BaseBean {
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
            private IsFreeAllBean is_free_all;
            private List<JifenBean> jifen;
            private AdBean ad;
            private List<GoodListBean> good_list;

            public IsFreeAllBean getIs_free_all() {
                return is_free_all;
            }

            public List<JifenBean> getJifen() {
                return jifen;
            }

            public AdBean getAd() {
                return ad;
            }

            public List<GoodListBean> getGood_list() {
                return good_list;
            }

            public static class IsFreeAllBean {
                private String is_free;
                private String freedesc;

                public String getIs_free() {
                    return is_free;
                }

                public String getFreedesc() {
                    return freedesc;
                }
            }

            public static class JifenBean {
                private String money;
                private String title;
                private String describe;
                private String img;

                public String getMoney() {
                    return money;
                }

                public String getTitle() {
                    return title;
                }

                public String getDescribe() {
                    return describe;
                }

                public String getImg() {
                    return img;
                }
            }

            public static class AdBean {
                private String img;
                private String imguurl;

                public String getImg() {
                    return img;
                }

                public String getImguurl() {
                    return imguurl;
                }
            }

            public static class GoodListBean {
                private String goods_id;
                private String goods_img;
                private String goods_name;
                private String shop_price;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_img() {
                    return goods_img;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getShop_price() {
                    return shop_price;
                }
            }
        }
    }
}
