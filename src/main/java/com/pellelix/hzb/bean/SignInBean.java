package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Answer of SignNew.StartSign read for the pages to show: data.content.urls[].url.
 */
public class SignInBean extends BaseBean {
    private SIData data;

    public SIData getData() {
        return data;
    }

    public static class SIData extends BaseDataBean {
        private SIContent content;

        public SIContent getContent() {
            return content;
        }
    }

    public static class SIContent {
        private List<Urls> urls;

        public List<Urls> getUrls() {
            return urls;
        }

        public static class Urls {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
