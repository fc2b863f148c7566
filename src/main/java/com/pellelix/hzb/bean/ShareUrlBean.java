package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * Answer of DayShare.Lists: share_url is the page shown, share_shareurl the link sent to the
 * share platforms with share_title, share_desc and share_img.
 */
public class ShareUrlBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }
    }

    public static class ContentBean {
        private String share_url;
        private String share_title;
        private String share_desc;
        private String share_shareurl;
        private String share_img;

        public String getShare_url() {
            return share_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public String getShare_shareurl() {
            return share_shareurl;
        }

        public String getShare_img() {
            return share_img;
        }
    }
}
