package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * 首页轮播广告：data.content 为广告列表
 */
public class HomeADBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private List<HomeADDataContent> content;

        public List<HomeADDataContent> getContent() {
            return content;
        }
    }

    public static class HomeADDataContent {
        private String ad_code;
        private String ad_link;

        public String getAd_code() {
            return ad_code;
        }

        public String getAd_link() {
            return ad_link;
        }
    }
}
