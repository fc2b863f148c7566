package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Index.HeatGoodsList 返回的首页分区"更多"商品列表
 */
public class HomeMoreGoodsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }
    }

    public static class ContentBean {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String shop_price;
        private String is_free;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getIs_free() {
            return is_free;
        }
    }
}
