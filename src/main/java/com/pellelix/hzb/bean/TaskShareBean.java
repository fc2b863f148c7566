package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * Answer of Share.Index: what a task shares (title, content, share_url, image).
 */
public class TaskShareBean extends BaseBean {
    private TaskShareData data;

    public TaskShareData getData() {
        return data;
    }

    public static class TaskShareData extends BaseDataBean {
        private TaskShareConnentBean content;

        public TaskShareConnentBean getContent() {
            return content;
        }
    }

    public static class TaskShareConnentBean {
        private String title;
        private String content;
        private String share_url;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getImage() {
            return image;
        }
    }
}
