/*
 * Holds the invite-and-share response. MySpreadBean extends BaseBean and wraps one
 * MySpreadContent, which extends BaseDataBean and holds a single MySpreadDetailedBean with the
 * invite text, image and code, the referral count and income, and the share links. Both nested
 * classes are non-static inner classes, so each instance keeps a hidden reference to an enclosing
 * MySpreadBean and must be created through one, as in outer.new MySpreadContent().
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;

public class MySpreadBean extends BaseBean implements Serializable{
    private MySpreadContent data;

    public MySpreadContent getData() {
        return data;
    }

    public void setData(MySpreadContent data) {
        this.data = data;
    }

    public class MySpreadContent extends BaseDataBean{
        private MySpreadDetailedBean content;

        public MySpreadDetailedBean getContent() {
            return content;
        }

        public void setContent(MySpreadDetailedBean content) {
            this.content = content;
        }
    }

    /**
     * Serializing this also writes its enclosing MySpreadBean through the hidden outer reference.
     * That works here because the outer class is Serializable too.
     */
    public class MySpreadDetailedBean implements Serializable{
        private String invite_title;
        private String invite_image;
        private String invite_body;
        private String invite_code;
        /**
         * Count and income are ints, so they read 0 when absent rather than null, and income
         * cannot hold a fractional amount.
         */
        private int recom_count;
        private int recom_income;
        private String share_qrcode;
        private String share_url;

        public String getInvite_title() {
            return invite_title;
        }

        public void setInvite_title(String invite_title) {
            this.invite_title = invite_title;
        }

        public String getInvite_image() {
            return invite_image;
        }

        public void setInvite_image(String invite_image) {
            this.invite_image = invite_image;
        }

        public String getInvite_body() {
            return invite_body;
        }

        public void setInvite_body(String invite_body) {
            this.invite_body = invite_body;
        }

        public void setRecom_count(int recom_count) {
            this.recom_count = recom_count;
        }

        public int getRecom_count() {
            return recom_count;
        }

        public void setRecom_income(int recom_income) {
            this.recom_income = recom_income;
        }

        public int getRecom_income() {
            return recom_income;
        }

        public void setShare_qrcode(String share_qrcode) {
            this.share_qrcode = share_qrcode;
        }

        public String getShare_qrcode() {
            return share_qrcode;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }
    }
}
