/*
 * Holds the response to a payment order confirmation: the inherited BaseBean part plus a DataBean
 * with a version, an integer time, an OpensBean switch and a list of ContentBean entries. Field
 * names follow the sample JSON in the class comments, and, matching that sample, time is the one
 * int while every other value is a String. DataBean and its two nested classes are static, so they
 * can be built without an enclosing instance.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

import java.util.List;

/**
 * 生活缴费确认下单解析bean
 */
public class ELifeConfirmOrderBean extends BaseBean{

    /**
     * ret : 200
     * data : {"version":"1","time":89,"content":[{"taocanID":"290","baozhengjin_qian":"1","bzjs":"1","dayfanxina_qian":"6","baozhengjin":"0","suodingqixian":"3","suodingqixian_t":"按月","dayfanxina":"0","yingjiaojine_qian":"0","yingjiaojine":"300"}],"opens":{"openAll":"no"}}
     * msg :
     */

    private DataBean data;

    /**
     * Returns null until setData is called, so check it before reading content or opens.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * version : 1
         * time : 89
         * content : [{"taocanID":"290","baozhengjin_qian":"1","bzjs":"1","dayfanxina_qian":"6","baozhengjin":"0","suodingqixian":"3","suodingqixian_t":"按月","dayfanxina":"0","yingjiaojine_qian":"0","yingjiaojine":"300"}]
         * opens : {"openAll":"no"}
         */

        private String version;
        /**
         * A primitive int, so it reads 0 if never set.
         */
        private int time;
        private OpensBean opens;
        /**
         * Holds one entry per package; getContent returns this same list, not a copy, and null if
         * setContent was never called.
         */
        private List<ContentBean> content;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public OpensBean getOpens() {
            return opens;
        }

        public void setOpens(OpensBean opens) {
            this.opens = opens;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * openAll is plain text; "no".equals(getOpenAll()) stays null-safe when the value was
         * never set.
         */
        public static class OpensBean {
            /**
             * openAll : no
             */

            private String openAll;

            public String getOpenAll() {
                return openAll;
            }

            public void setOpenAll(String openAll) {
                this.openAll = openAll;
            }
        }

        /**
         * All ten values are Strings, even those that look numeric in the sample, so arithmetic
         * needs parsing; Integer.parseInt("12") gives 12, while null or "" throws
         * NumberFormatException.
         */
        public static class ContentBean {
            /**
             * taocanID : 290
             * baozhengjin_qian : 1
             * bzjs : 1
             * dayfanxina_qian : 6
             * baozhengjin : 0
             * suodingqixian : 3
             * suodingqixian_t : 按月
             * dayfanxina : 0
             * yingjiaojine_qian : 0
             * yingjiaojine : 300
             */

            private String taocanID;
            /**
             * Several fields come in pairs with and without a _qian suffix (baozhengjin,
             * dayfanxina, yingjiaojine), plus suodingqixian with suodingqixian_t; each is a
             * separate field with no link in code, so setting one never changes its partner.
             */
            private String baozhengjin_qian;
            private String bzjs;
            private String dayfanxina_qian;
            private String baozhengjin;
            private String suodingqixian;
            /**
             * Holds non-numeric text in the sample, unlike suodingqixian, so it should not be
             * parsed as a number.
             */
            private String suodingqixian_t;
            private String dayfanxina;
            private String yingjiaojine_qian;
            private String yingjiaojine;

            public String getYingjiaojine() {
                return yingjiaojine;
            }

            public void setYingjiaojine(String yingjiaojine) {
                this.yingjiaojine = yingjiaojine;
            }

            public String getYingjiaojine_qian() {
                return yingjiaojine_qian;
            }

            public void setYingjiaojine_qian(String yingjiaojine_qian) {
                this.yingjiaojine_qian = yingjiaojine_qian;
            }

            public String getTaocanID() {
                return taocanID;
            }

            public void setTaocanID(String taocanID) {
                this.taocanID = taocanID;
            }

            public String getBaozhengjin_qian() {
                return baozhengjin_qian;
            }

            public void setBaozhengjin_qian(String baozhengjin_qian) {
                this.baozhengjin_qian = baozhengjin_qian;
            }

            public String getBzjs() {
                return bzjs;
            }

            public void setBzjs(String bzjs) {
                this.bzjs = bzjs;
            }

            public String getDayfanxina_qian() {
                return dayfanxina_qian;
            }

            public void setDayfanxina_qian(String dayfanxina_qian) {
                this.dayfanxina_qian = dayfanxina_qian;
            }

            public String getBaozhengjin() {
                return baozhengjin;
            }

            public void setBaozhengjin(String baozhengjin) {
                this.baozhengjin = baozhengjin;
            }

            public String getSuodingqixian() {
                return suodingqixian;
            }

            public void setSuodingqixian(String suodingqixian) {
                this.suodingqixian = suodingqixian;
            }

            public String getSuodingqixian_t() {
                return suodingqixian_t;
            }

            public void setSuodingqixian_t(String suodingqixian_t) {
                this.suodingqixian_t = suodingqixian_t;
            }

            public String getDayfanxina() {
                return dayfanxina;
            }

            public void setDayfanxina(String dayfanxina) {
                this.dayfanxina = dayfanxina;
            }
        }
    }
}
