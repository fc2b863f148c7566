/*
 * Holds a sign response. UserSignBean wraps a UserSignData carrying a version string, an int time
 * and a UserSignContent, which in turn holds title, cotent, image and url strings. Unlike the
 * other response beans here, its data layer does not extend BaseDataBean and declares its own
 * version and time fields. All nested types are static, so each can be built without an outer
 * instance.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

public class UserSignBean extends BaseBean {
    private UserSignData data;

    public void setData(UserSignData data) {
        this.data = data;
    }

    public UserSignData getData() {
        return data;
    }

    public static class UserSignData {
        private String version;
        /**
         * Primitive int, so it reads 0 when unset and holds values only up to 2147483647.
         */
        private int time;
        private UserSignContent content;

        public void setVersion(String version) {
            this.version = version;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setContent(UserSignContent content) {
            this.content = content;
        }

        public String getVersion() {
            return version;
        }

        public int getTime() {
            return time;
        }

        public UserSignContent getContent() {
            return content;
        }
    }

    public static class UserSignContent {
        private String title;
        private String cotent;
        private String image;
        private String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCotent(String cotent) {
            this.cotent = cotent;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public String getCotent() {
            return cotent;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

}
