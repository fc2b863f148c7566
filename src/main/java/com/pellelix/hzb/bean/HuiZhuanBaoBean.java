/*
 * Holds the parsed response for one screen as a tree of plain mutable holders. The outer object
 * extends BaseBean and carries one DataBean, which carries a ContentBean plus an int time and a
 * version string. ContentBean holds text, link and amount fields along with one HzbInBean and one
 * HzbOutBean. Every method only reads or writes its own field, so nothing is validated, converted
 * or copied, and an unset field reads as null, or 0 for int fields. Callers walk
 * getData().getContent() and must check each level for null themselves.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

/**
 * Describe:赚钱商品信息
 */

public class HuiZhuanBaoBean extends BaseBean {

    /**
     * Null until setData is called, and getData does not create a DataBean on demand, so
     * getData().getContent() throws a NullPointerException when no data was set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created as new HuiZhuanBaoBean.DataBean() without an enclosing
     * HuiZhuanBaoBean instance.
     */
    public static class DataBean {

        private ContentBean content;
        /**
         * A plain int, so a missing value reads as 0 and cannot be told apart from a real 0;
         * values outside int range cannot be held here.
         */
        private int time;
        /**
         * Kept as an unparsed String; any version comparison is left to callers.
         */
        private String version;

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

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        /**
         * Keeps the link, text and amount fields in one flat set, while the two detail blocks are
         * grouped into their own nested objects.
         */
        public static class ContentBean {
            /**
             * The huizhuanbao_* fields form a group of link, second link, thumbnail, title and
             * body text, all held as raw strings with no URL or format checking.
             */
            private String huizhuanbao_url;
            private String huizhuanbao_weixin_url;
            private String huizhuanbao_thumb;
            private String huizhuanbao_title;
            private String huizhuanbao_content;
            /**
             * The *_ty fields form a separate amount, title, end date and description group that
             * parallels act_money, act_title and act_desc below; end_date_ty is a String, so any
             * date parsing or formatting happens in the caller.
             */
            private String act_money_ty;
            private String act_title_ty;
            private String end_date_ty;
            private String act_desc_ty;
            private String huizhuan_desc_url;

            /**
             * act_*, z_* and all_* each form an amount, title and description triple.
             */
            private String act_money;
            private String act_title;
            private String act_desc;
            /**
             * Unlike act_money and all_money, z_money is an int: it reads 0 when unset, it cannot
             * hold a fractional amount, and callers must turn it into text themselves, whereas the
             * other amounts already arrive as strings.
             */
            private int z_money;
            private String z_title;
            private String z_desc;
            private String all_money;
            private String all_title;
            private String all_desc;
            private String huizhuan_desc;
            /**
             * Null unless set. HzbInBean has the same title and desc pair as HzbOutBean and adds
             * daozhnag_bilis and daozhnag_time.
             */
            private HzbInBean hzb_in;
            private HzbOutBean hzb_out;
            /**
             * Stored as its own String; MoneyDetailContent and MoneyIndexContent each keep a
             * separate user_money field, and nothing links the three.
             */
            private String user_money;

            public String getHuizhuanbao_url() {
                return huizhuanbao_url;
            }

            public void setHuizhuanbao_url(String huizhuanbao_url) {
                this.huizhuanbao_url = huizhuanbao_url;
            }

            public String getHuizhuanbao_weixin_url() {
                return huizhuanbao_weixin_url;
            }

            public void setHuizhuanbao_weixin_url(String huizhuanbao_weixin_url) {
                this.huizhuanbao_weixin_url = huizhuanbao_weixin_url;
            }

            public String getHuizhuanbao_thumb() {
                return huizhuanbao_thumb;
            }

            public void setHuizhuanbao_thumb(String huizhuanbao_thumb) {
                this.huizhuanbao_thumb = huizhuanbao_thumb;
            }

            public String getHuizhuanbao_title() {
                return huizhuanbao_title;
            }

            public void setHuizhuanbao_title(String huizhuanbao_title) {
                this.huizhuanbao_title = huizhuanbao_title;
            }

            public String getHuizhuanbao_content() {
                return huizhuanbao_content;
            }

            public void setHuizhuanbao_content(String huizhuanbao_content) {
                this.huizhuanbao_content = huizhuanbao_content;
            }

            public String getAct_money_ty() {
                return act_money_ty;
            }

            public void setAct_money_ty(String act_money_ty) {
                this.act_money_ty = act_money_ty;
            }

            public String getAct_title_ty() {
                return act_title_ty;
            }

            public void setAct_title_ty(String act_title_ty) {
                this.act_title_ty = act_title_ty;
            }

            public String getEnd_date_ty() {
                return end_date_ty;
            }

            public void setEnd_date_ty(String end_date_ty) {
                this.end_date_ty = end_date_ty;
            }

            public String getAct_desc_ty() {
                return act_desc_ty;
            }

            public void setAct_desc_ty(String act_desc_ty) {
                this.act_desc_ty = act_desc_ty;
            }

            public String getHuizhuan_desc_url() {
                return huizhuan_desc_url;
            }

            public void setHuizhuan_desc_url(String huizhuan_desc_url) {
                this.huizhuan_desc_url = huizhuan_desc_url;
            }

            public String getAct_money() {
                return act_money;
            }

            public void setAct_money(String act_money) {
                this.act_money = act_money;
            }

            public String getAct_title() {
                return act_title;
            }

            public void setAct_title(String act_title) {
                this.act_title = act_title;
            }

            public String getAct_desc() {
                return act_desc;
            }

            public void setAct_desc(String act_desc) {
                this.act_desc = act_desc;
            }

            public int getZ_money() {
                return z_money;
            }

            public void setZ_money(int z_money) {
                this.z_money = z_money;
            }

            public String getZ_title() {
                return z_title;
            }

            public void setZ_title(String z_title) {
                this.z_title = z_title;
            }

            public String getZ_desc() {
                return z_desc;
            }

            public void setZ_desc(String z_desc) {
                this.z_desc = z_desc;
            }

            public String getAll_money() {
                return all_money;
            }

            public void setAll_money(String all_money) {
                this.all_money = all_money;
            }

            public String getAll_title() {
                return all_title;
            }

            public void setAll_title(String all_title) {
                this.all_title = all_title;
            }

            public String getAll_desc() {
                return all_desc;
            }

            public void setAll_desc(String all_desc) {
                this.all_desc = all_desc;
            }

            public String getHuizhuan_desc() {
                return huizhuan_desc;
            }

            public void setHuizhuan_desc(String huizhuan_desc) {
                this.huizhuan_desc = huizhuan_desc;
            }

            public String getUser_money() {
                return user_money;
            }

            public void setUser_money(String user_money) {
                this.user_money = user_money;
            }

            public HzbOutBean getHzb_out() {
                return hzb_out;
            }

            public void setHzb_out(HzbOutBean hzb_out) {
                this.hzb_out = hzb_out;
            }

            public HzbInBean getHzb_in() {
                return hzb_in;
            }

            public void setHzb_in(HzbInBean hzb_in) {
                this.hzb_in = hzb_in;
            }


            /**
             * If this class is filled by a name-based mapper, field names are matched exactly as
             * spelled, including daozhnag_, so renaming a field would leave it null after binding.
             */
            public static class HzbInBean {

                private String title;
                private String desc;
                /**
                 * Held as a String next to daozhnag_time; any numeric use needs parsing by the
                 * caller.
                 */
                private String daozhnag_bilis;
                private String daozhnag_time;

                public String getDaozhnag_bilis() {
                    return daozhnag_bilis;
                }

                public void setDaozhnag_bilis(String daozhnag_bilis) {
                    this.daozhnag_bilis = daozhnag_bilis;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getDaozhnag_time() {
                    return daozhnag_time;
                }

                public void setDaozhnag_time(String daozhnag_time) {
                    this.daozhnag_time = daozhnag_time;
                }
            }

            /**
             * Holds only the title and desc pair that HzbInBean also has. The two types share no
             * base type, so code that shows either one must handle each separately.
             */
            public static class HzbOutBean {

                private String title;
                private String desc;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }
            }
        }
    }
}
