package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Ads.getAds 返回的广告位列表：ad_code 为图片地址，ad_link 为点击链接
 */
public class AdsGetAdsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String ad_link;
            private String ad_code;

            public String getAd_link() {
                return ad_link;
            }

            public String getAd_code() {
                return ad_code;
            }
        }
    }
}
