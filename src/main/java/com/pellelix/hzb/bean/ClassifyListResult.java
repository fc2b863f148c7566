package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Category.Newcatlist 返回的分类树：一级分类（左栏）及其子分类（右栏）
 */
public class ClassifyListResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }
    }

    public static class ContentBean {
        private String cat_id;
        private String cat_name;
        private String click;
        private List<ChildBean> child;

        public ContentBean() {
        }

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getClick() {
            return click;
        }

        public List<ChildBean> getChild() {
            return child;
        }
    }

    public static class ChildBean {
        private String cat_id;
        private String cat_name;
        private String image;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getImage() {
            return image;
        }
    }
}
