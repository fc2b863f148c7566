package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods.getGoodInfo 返回的商品详情：基本信息、图集、评论、店铺、规格与库存
 */
public class GoodDetailBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private GoodDetailContent content;

        public GoodDetailContent getContent() {
            return content;
        }
    }

    public static class GoodDetailContent implements Serializable {
        private GoodDetailInfo info;
        private List<GoodDetailGallery> gallery;
        private List<GoodDetailComment> comment;
        private GoodDetailSuppliers suppliers;
        private GoodDetailProperties properties;

        public GoodDetailInfo getInfo() {
            return info;
        }

        public List<GoodDetailGallery> getGallery() {
            return gallery;
        }

        public List<GoodDetailComment> getComment() {
            return comment;
        }

        public GoodDetailSuppliers getSuppliers() {
            return suppliers;
        }

        public GoodDetailProperties getProperties() {
            return properties;
        }
    }

    public static class GoodDetailInfo implements Serializable {
        private String goods_id;
        private String goods_name;
        private String goods_title;
        private String goods_content;
        private String goods_thumb;
        private String goods_url;
        private String goods_weixin_url;
        private String share;
        private String shop_price;
        private String market_price;
        private String promote_price;
        private String is_free;
        private String is_promote_group;
        private String collect;
        private String suppliers_id;
        private String goods_number;
        private String goods_desc;
        private String group_num;
        private String shipping_fee;
        private String zhekou_price;
        private String sheng_price;
        private String promote_end_date;
        private String surplus_time;
        private String commentNum;
        private String commentPraise;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getGoods_content() {
            return goods_content;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public String getGoods_weixin_url() {
            return goods_weixin_url;
        }

        public String getShare() {
            return share;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getPromote_price() {
            return promote_price;
        }

        public String getIs_free() {
            return is_free;
        }

        public String getIs_promote_group() {
            return is_promote_group;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getSuppliers_id() {
            return suppliers_id;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public String getGroup_num() {
            return group_num;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getZhekou_price() {
            return zhekou_price;
        }

        public String getSheng_price() {
            return sheng_price;
        }

        public String getPromote_end_date() {
            return promote_end_date;
        }

        public String getSurplus_time() {
            return surplus_time;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getCommentPraise() {
            return commentPraise;
        }
    }

    public static class GoodDetailGallery implements Serializable {
        private String img_url;
        private String thumb_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }
    }

    public static class GoodDetailComment implements Serializable {
        private String score_total;
        private String add_time;
        private String username;
        private String content;

        public String getScore_total() {
            return score_total;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }
    }

    public static class GoodDetailSuppliers implements Serializable {
        private String supp_user_id;
        private String suppliers_name;
        private String touxiang;
        private String sum_goods;
        private String suppliers_level;
        private String suppliers_tel;

        public String getSupp_user_id() {
            return supp_user_id;
        }

        public String getSuppliers_name() {
            return suppliers_name;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public String getSum_goods() {
            return sum_goods;
        }

        public String getSuppliers_level() {
            return suppliers_level;
        }

        public String getSuppliers_tel() {
            return suppliers_tel;
        }
    }

    public static class GoodDetailProperties implements Serializable {
        private List<GoodDetailSpe> spe;
        private List<GoodDetailNumber> number;

        public List<GoodDetailSpe> getSpe() {
            return spe;
        }

        public List<GoodDetailNumber> getNumber() {
            return number;
        }
    }

    public static class GoodDetailSpe implements Serializable {
        private String name;
        private List<GoodDetailAttrValues> values;

        public String getName() {
            return name;
        }

        public List<GoodDetailAttrValues> getValues() {
            return values;
        }
    }

    public static class GoodDetailAttrValues implements Serializable {
        private String id;
        private String label;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class GoodDetailNumber implements Serializable {
        private String goods_attr;
        private String goods_result;
        private String goods_number;

        public String getGoods_attr() {
            return goods_attr;
        }

        public String getGoods_result() {
            return goods_result;
        }

        public String getGoods_number() {
            return goods_number;
        }
    }
}
