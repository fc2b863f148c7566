/*
 * Holds a response whose data carries a version string, an int time and a list of ContentBean rule
 * entries made of text fields. DataBean and ContentBean are static nested classes, so they can be
 * created without an enclosing ScanQRGetBaiNaResultBean. Neither of them implements Serializable.
 * Setters store references as given, and getters return them unchanged.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

import java.util.List;

public class ScanQRGetBaiNaResultBean extends BaseBean{
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String version;
        /**
         * An int, so it cannot hold values above 2147483647; it reads 0 when never set.
         */
        private int time;
        /**
         * The list is kept by reference, not copied; null until set.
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

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * The formatted values (lock_deadline_formatted, rate_formatted, bzj_form) are stored
         * apart from their raw counterparts. Nothing here derives one from the other, so each must
         * be set on its own.
         */
        public static class ContentBean {
            private String id;
            private String rules_name;
            private String lock_deadline;
            private String rate;
            /**
             * A String, so computing with it needs a parse; for example "0.5" parses to 0.5, while
             * an empty string makes Double.parseDouble throw.
             */
            private String return_ratio;
            private String bzj;
            private String dqfh;
            private String lock_deadline_formatted;
            private String rate_formatted;
            private String bzj_form;

            public String getBzj_form() {
                return bzj_form;
            }

            public void setBzj_form(String bzj_form) {
                this.bzj_form = bzj_form;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRules_name() {
                return rules_name;
            }

            public void setRules_name(String rules_name) {
                this.rules_name = rules_name;
            }

            public String getLock_deadline() {
                return lock_deadline;
            }

            public void setLock_deadline(String lock_deadline) {
                this.lock_deadline = lock_deadline;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public String getReturn_ratio() {
                return return_ratio;
            }

            public void setReturn_ratio(String return_ratio) {
                this.return_ratio = return_ratio;
            }

            public String getBzj() {
                return bzj;
            }

            public void setBzj(String bzj) {
                this.bzj = bzj;
            }

            public String getDqfh() {
                return dqfh;
            }

            public void setDqfh(String dqfh) {
                this.dqfh = dqfh;
            }

            public String getLock_deadline_formatted() {
                return lock_deadline_formatted;
            }

            public void setLock_deadline_formatted(String lock_deadline_formatted) {
                this.lock_deadline_formatted = lock_deadline_formatted;
            }

            public String getRate_formatted() {
                return rate_formatted;
            }

            public void setRate_formatted(String rate_formatted) {
                this.rate_formatted = rate_formatted;
            }
        }
    }
}
