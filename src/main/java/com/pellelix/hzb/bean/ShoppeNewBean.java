package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Category.cateGoriesList 返回的专柜子分类菜单：每个分类带下一级子分类
 */
public class ShoppeNewBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }
    }

    public static class Content {
        private String id;
        private String name;
        private List<Child> child;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Child> getChild() {
            return child;
        }
    }

    public static class Child {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
