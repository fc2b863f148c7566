/*
 * Holds an ad-slot response. MallAdsBean carries one Data, which extends BaseDataBean and holds a
 * list of Content entries, each describing one ad by id, position, media type, link, code, name,
 * size and color value. Data and Content are inner (non-static) classes, so each instance is tied
 * to an enclosing MallAdsBean, and creating one from outside takes the form outer.new Content().
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe: 广告位相关的数据
 */
public class MallAdsBean extends BaseBean implements Serializable {

    /**
     * Null until set; getData does no lazy creation.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Serializing a Data also writes its enclosing MallAdsBean through the implicit outer
     * reference, which works because MallAdsBean is itself Serializable.
     */
    public class Data extends BaseDataBean implements Serializable {

        /**
         * The getter returns this list as it was set, without copying, so changes made through it
         * are visible here.
         */
        private List<Content> content;

        public void setContent(List<Content> content) {
            this.content = content;
        }

        public List<Content> getContent() {
            return content;
        }
    }

    public class Content implements Serializable{
        /**
         * Every field is a String, including ad_width, ad_height and color_value, so layout code
         * must parse them before using them as sizes or colors.
         */
        private String ad_id;
        private String position_id;
        private String media_type;
        private String ad_link;
        private String ad_code;
        private String ad_name;
        private String ad_width;
        private String ad_height;
        private String color_value;

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public String getAd_id() {
            return ad_id;
        }

        public void setPosition_id(String position_id) {
            this.position_id = position_id;
        }

        public String getPosition_id() {
            return position_id;
        }

        public void setMedia_type(String media_type) {
            this.media_type = media_type;
        }

        public String getMedia_type() {
            return media_type;
        }

        public void setAd_link(String ad_link) {
            this.ad_link = ad_link;
        }

        public String getAd_link() {
            return ad_link;
        }

        public void setAd_code(String ad_code) {
            this.ad_code = ad_code;
        }

        public String getAd_code() {
            return ad_code;
        }

        public void setAd_name(String ad_name) {
            this.ad_name = ad_name;
        }

        public String getAd_name() {
            return ad_name;
        }

        public void setAd_width(String ad_width) {
            this.ad_width = ad_width;
        }

        public String getAd_width() {
            return ad_width;
        }

        public void setAd_height(String ad_height) {
            this.ad_height = ad_height;
        }

        public String getAd_height() {
            return ad_height;
        }

        public void setColor_value(String color_value) {
            this.color_value = color_value;
        }

        public String getColor_value() {
            return color_value;
        }
    }
}
