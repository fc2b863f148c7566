package com.pellelix.hzb.bean;

import com.google.gson.annotations.SerializedName;
import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Index.HeatGoods 返回的首页商品：热卖、热评、新品三组
 */
public class HomeGoodBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private Content content;

        public Content getContent() {
            return content;
        }
    }

    public static class Content {
        private List<HomeGoodInfo> remai;
        private List<HomeGoodInfo> reping;
        @SerializedName("new")
        private List<HomeGoodInfo> newX;

        public List<HomeGoodInfo> getRemai() {
            return remai;
        }

        public List<HomeGoodInfo> getReping() {
            return reping;
        }

        public List<HomeGoodInfo> getNewX() {
            return newX;
        }
    }

    public static class HomeGoodInfo {
        private String goods_id;
        private String market_price;
        private String goods_name;
        private String goods_thumb;
        private String shop_price;
        private String is_free;

        public HomeGoodInfo() {
        }

        public HomeGoodInfo(String goods_id, String market_price, String goods_name, String goods_thumb, String shop_price, String is_free) {
            this.goods_id = goods_id;
            this.market_price = market_price;
            this.goods_name = goods_name;
            this.goods_thumb = goods_thumb;
            this.shop_price = shop_price;
            this.is_free = is_free;
        }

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
