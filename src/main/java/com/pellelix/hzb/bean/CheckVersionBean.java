/*
 * Models the version update response: data holds one CheckVersionData whose content is a single
 * CheckVersionContent with four String fields. All of them, including is_have_new, are plain text
 * with no parsing or defaults, so a caller comparing them must handle null itself.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;

/**
 * 获取版本更新的实体类
 */
public class CheckVersionBean extends BaseBean {
    private CheckVersionData data;

    public CheckVersionData getData() {
        return data;
    }

    public void setData(CheckVersionData data) {
        this.data = data;
    }

    public static class CheckVersionData extends BaseDataBean {
        private CheckVersionContent content;

        public CheckVersionContent getContent() {
            return content;
        }

        public void setContent(CheckVersionContent content) {
            this.content = content;
        }
    }

    /**
     * Every getter returns the stored value unchanged. Because is_have_new is a String, any check
     * on it is a text comparison, not a boolean or numeric test.
     */
    public static class CheckVersionContent implements Serializable {
        private String is_have_new;
        private String new_version;
        private String new_desc;
        private String new_url;

        public String getIs_have_new() {
            return is_have_new;
        }

        public void setIs_have_new(String is_have_new) {
            this.is_have_new = is_have_new;
        }

        public String getNew_version() {
            return new_version;
        }

        public void setNew_version(String new_version) {
            this.new_version = new_version;
        }

        public String getNew_desc() {
            return new_desc;
        }

        public void setNew_desc(String new_desc) {
            this.new_desc = new_desc;
        }

        public String getNew_url() {
            return new_url;
        }

        public void setNew_url(String new_url) {
            this.new_url = new_url;
        }
    }
}
