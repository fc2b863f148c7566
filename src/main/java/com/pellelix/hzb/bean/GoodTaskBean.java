/*
 * Plain response model in three nested levels: GoodTaskBean carries a GoodTaskData, which carries
 * one GoodTaskContent holding four string fields. None of these types is Parcelable, so unlike the
 * property model they cannot be put into a Parcel as they are.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

public class GoodTaskBean extends BaseBean {

    private GoodTaskData data;

    public GoodTaskData getData() {
        return data;
    }

    public void setData(GoodTaskData data) {
        this.data = data;
    }

    public static class GoodTaskData extends BaseDataBean {

        private GoodTaskContent content;

        public GoodTaskContent getContent() {
            return content;
        }

        public void setContent(GoodTaskContent content) {
            this.content = content;
        }
    }

    /**
     * Leaf holder of four independent strings, each with its own getter and setter; every field
     * stays null until its setter is called.
     */
    public static class GoodTaskContent {
        private String tuangou;
        private String nanzhuang;
        private String tongzhuang;
        private String nvzhuang;

        public String getTuangou() {
            return tuangou;
        }

        public void setTuangou(String tuangou) {
            this.tuangou = tuangou;
        }

        public String getNanzhuang() {
            return nanzhuang;
        }

        public void setNanzhuang(String nanzhuang) {
            this.nanzhuang = nanzhuang;
        }

        public String getTongzhuang() {
            return tongzhuang;
        }

        public void setTongzhuang(String tongzhuang) {
            this.tongzhuang = tongzhuang;
        }

        public String getNvzhuang() {
            return nvzhuang;
        }

        public void setNvzhuang(String nvzhuang) {
            this.nvzhuang = nvzhuang;
        }
    }
}
