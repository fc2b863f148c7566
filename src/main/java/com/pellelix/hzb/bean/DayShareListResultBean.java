package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of Share.Lists: the header texts (topcontent) and a page of share articles (content).
 */
public class DayShareListResultBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private TopContentBean topcontent;
        private List<ContentBean> content;

        public TopContentBean getTopcontent() {
            return topcontent;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class TopContentBean {
            private String title1;
            private String title_desc_1;
            private String title_desc_2;
            private String title_desc_3;

            public String getTitle1() {
                return title1;
            }

            public String getTitle_desc_1() {
                return title_desc_1;
            }

            public String getTitle_desc_2() {
                return title_desc_2;
            }

            public String getTitle_desc_3() {
                return title_desc_3;
            }
        }

        /**
         * One article; passed to DayShareDetailActivity as the extra "bean".
         */
        public static class ContentBean implements Serializable {
            private String title;
            private String description;
            private String add_time;
            private String content_url;
            private String share_url;
            private String cover;

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getContent_url() {
                return content_url;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
