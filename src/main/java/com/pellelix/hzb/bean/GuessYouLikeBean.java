package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * 商城"猜你喜欢"商品列表
 */
public class GuessYouLikeBean extends BaseBean {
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

    public static class Content {
        private String goods_id;
        private String goods_name;
        private String goods_img;
        private String org_price;
        private String is_free;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getOrg_price() {
            return org_price;
        }

        public String getIs_free() {
            return is_free;
        }
    }
}
