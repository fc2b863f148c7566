/*
 * Holds the nested result for one storekeeper. The outer bean holds a Data object, Data holds one
 * Content, and Content holds the supplier's profile strings plus two lists: one of Extend_info
 * entries and one of SuppliersAd entries. Every member is a plain field with a getter and a setter
 * that store and return the reference as given, with no validation, defaults or copying. Data,
 * Content, SuppliersAd and Extend_info are inner (non-static) classes, so each instance can only
 * be created through an existing StorekeeperBean, and each keeps a reference to that bean.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 掌柜
 */
public class StorekeeperBean extends BaseBean implements Serializable {
    /**
     * This stays null until setData is called. A caller walking from data to content to the lists
     * needs a null check at each level, because nothing here fills them in.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
    /**
     * Outside code creates this inner class as bean.new Data(). The instance holds a hidden
     * reference to that StorekeeperBean, and Java serialization writes the outer bean along with
     * it.
     */
    public class Data extends BaseDataBean implements Serializable {
        private Content content;
        public void setContent(Content content){
            this.content = content;
        }
        public Content getContent(){
            return this.content;
        }
    }
    /**
     * Only suppliers_id is numeric. Values such as sum_goods and suppliers_level stay strings, so
     * a caller that needs a number must parse them and handle text that is not a number.
     */
    public class Content implements Serializable {
        private List<Extend_info> extend_info;
        private String suppliers_desc;
        private String suppliers_name;
        private String suppliers_tel;
        private String touxiang;
        private String sum_goods;
        private String suppliers_level;
        /**
         * This is a primitive int, so an unset id reads as 0 rather than null, and a 0 read here
         * cannot be told apart from a real id of 0.
         */
        private int suppliers_id;
        private String level_image;
        private String supp_user_id;
        /**
         * Both list getters return the same object that was set. Code that edits the list from
         * getSuppliersAd or getExtend_info therefore changes what this Content holds.
         */
        private List<SuppliersAd> suppliersAd;

        public String getSupp_user_id() {
            return supp_user_id;
        }

        public void setSupp_user_id(String supp_user_id) {
            this.supp_user_id = supp_user_id;
        }

        public String getLevel_image() {
            return level_image;
        }

        public void setLevel_image(String level_image) {
            this.level_image = level_image;
        }

        public void setSuppliers_id(int suppliers_id) {
            this.suppliers_id = suppliers_id;
        }
        public int getSuppliers_id() {
            return suppliers_id;
        }

        public void setSuppliers_level(String suppliers_level) {
            this.suppliers_level = suppliers_level;
        }
        public String getSuppliers_level() {
            return suppliers_level;
        }

        public void setSum_goods(String sum_goods) {
            this.sum_goods = sum_goods;
        }
        public String getSum_goods() {
            return sum_goods;
        }

        public void setTouxiang(String touxiang) {
            this.touxiang = touxiang;
        }
        public String getTouxiang() {
            return touxiang;
        }

        public void setSuppliers_tel(String suppliers_tel) {
            this.suppliers_tel = suppliers_tel;
        }
        public String getSuppliers_tel() {
            return suppliers_tel;
        }

        public void setSuppliers_name(String suppliers_name) {
            this.suppliers_name = suppliers_name;
        }
        public String getSuppliers_name() {
            return suppliers_name;
        }

        public void setSuppliers_desc(String suppliers_desc) {
            this.suppliers_desc = suppliers_desc;
        }
        public String getSuppliers_desc() {
            return suppliers_desc;
        }

        public void setExtend_info(List<Extend_info> extend_info){
            this.extend_info = extend_info;
        }
        /**
         * This returns null if setExtend_info was never called. An empty list that was set comes
         * back as that same empty list, not as null.
         */
        public List<Extend_info> getExtend_info(){
            return this.extend_info;
        }
        public void setSuppliersAd(List<SuppliersAd> suppliersAd) {
            this.suppliersAd = suppliersAd;
        }
        public List<SuppliersAd> getSuppliersAd() {
            return suppliersAd;
        }
    }


    /**
     * Width, height and color_value are kept as text exactly as set. A caller sizing a view from
     * ad_width must convert it and cope with a null or non-numeric value.
     */
    public class SuppliersAd implements Serializable {

        private String media_type;
        private String position_id;
        private String ad_code;
        private String ad_id;
        private String ad_link;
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

    /**
     * dis_order is a string, so if entries are sorted by it without parsing, text order puts "10"
     * before "2".
     */
    public class Extend_info implements Serializable {

        private String id;
        private String reg_field_name;
        private String dis_order;
        private String display;
        private String type;
        /**
         * is_need and is_goods are strings, not booleans, so any check on them compares text and
         * must handle null.
         */
        private String is_need;
        private String is_goods;
        private String suppliers_reg_type;
        private String input_type;
        private String tips_content;
        /**
         * This content field is a String. It is separate from Data.getContent, which returns a
         * Content object; the two only share a name.
         */
        private String content;
        private String user_id;

        public void setId(String id) {
            this.id = id;
        }
        public String getId() {
            return id;
        }

        public void setReg_field_name(String reg_field_name) {
            this.reg_field_name = reg_field_name;
        }
        public String getReg_field_name() {
            return reg_field_name;
        }

        public void setDis_order(String dis_order) {
            this.dis_order = dis_order;
        }
        public String getDis_order() {
            return dis_order;
        }

        public void setDisplay(String display) {
            this.display = display;
        }
        public String getDisplay() {
            return display;
        }

        public void setType(String type) {
            this.type = type;
        }
        public String getType() {
            return type;
        }

        public void setIs_need(String is_need) {
            this.is_need = is_need;
        }
        public String getIs_need() {
            return is_need;
        }

        public void setIs_goods(String is_goods) {
            this.is_goods = is_goods;
        }
        public String getIs_goods() {
            return is_goods;
        }

        public void setSuppliers_reg_type(String suppliers_reg_type) {
            this.suppliers_reg_type = suppliers_reg_type;
        }
        public String getSuppliers_reg_type() {
            return suppliers_reg_type;
        }

        public void setInput_type(String input_type) {
            this.input_type = input_type;
        }
        public String getInput_type() {
            return input_type;
        }

        public void setTips_content(String tips_content) {
            this.tips_content = tips_content;
        }
        public String getTips_content() {
            return tips_content;
        }

        public void setContent(String content) {
            this.content = content;
        }
        public String getContent() {
            return content;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
        public String getUser_id() {
            return user_id;
        }
    }
}
