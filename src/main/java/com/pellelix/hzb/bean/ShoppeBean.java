package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Category.cateGories 返回的商城分类（专柜）列表
 */
public class ShoppeBean extends BaseBean {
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
        private String cat_id;
        private String cat_name;
        private String ad_id;
        private String image;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getAd_id() {
            return ad_id;
        }

        public String getImage() {
            return image;
        }
    }
}
