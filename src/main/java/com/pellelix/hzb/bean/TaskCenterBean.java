/*
 * Models the task-center data as a tree of static nested classes. The bean holds a DataBean with
 * an int time, a version string, an OpensBean and a ContentBean. ContentBean pairs one
 * JinDuTiaoBean (a now_all_jindu string plus a list of JindutiaoInnerBean entries) with a list of
 * TasklistBean entries. Each TasklistBean may point to a TaskDo and a TaskJinDutiao, which sit
 * directly inside TaskCenterBean rather than inside ContentBean. Every accessor only stores or
 * returns its field, so all parsing, null handling and ordering of list entries fall to the
 * caller.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

import java.util.List;

/**
 * 任务中心
 */
public class TaskCenterBean extends BaseBean {
    /**
     * This stays null until setData runs. Nothing here creates a DataBean or any nested object by
     * default.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * As a static nested class, TaskDo can be created as new TaskCenterBean.TaskDo() without an
     * outer bean, unlike the inner classes in StorekeeperBean. TasklistBean refers to it by its
     * simple name because both are nested in TaskCenterBean.
     */
    public static class TaskDo {

        private String go_go_go;
        private String url_desc;
        /**
         * url_do_click_id is kept as text. Compare it with equals, not ==, since two equal strings
         * may be different objects.
         */
        private String url_do_click_id;
        private String url_img;
        private String url_title;
        private String url_href;

        public String getGo_go_go() {
            return go_go_go;
        }

        public void setGo_go_go(String go_go_go) {
            this.go_go_go = go_go_go;
        }

        public String getUrl_desc() {
            return url_desc;
        }

        public void setUrl_desc(String url_desc) {
            this.url_desc = url_desc;
        }

        public String getUrl_img() {
            return url_img;
        }

        public void setUrl_img(String url_img) {
            this.url_img = url_img;
        }

        public String getUrl_do_click_id() {
            return url_do_click_id;
        }

        public void setUrl_do_click_id(String url_do_click_id) {
            this.url_do_click_id = url_do_click_id;
        }

        public String getUrl_title() {
            return url_title;
        }

        public void setUrl_title(String url_title) {
            this.url_title = url_title;
        }

        public String getUrl_href() {
            return url_href;
        }

        public void setUrl_href(String url_href) {
            this.url_href = url_href;
        }
    }

    /**
     * jindutiao_all and jindutiao_now are strings, so a caller forming a ratio must parse both and
     * guard against a zero or missing total. For example, with all "10" and now "3", integer
     * division gives 0, while floating-point division gives 0.3.
     */
    public static class TaskJinDutiao {

        private String jindutiao_all;
        private String jindutiao_now;
        private String jindutiao_title;

        public String getJindutiao_all() {
            return jindutiao_all;
        }

        public void setJindutiao_all(String jindutiao_all) {
            this.jindutiao_all = jindutiao_all;
        }

        public String getJindutiao_now() {
            return jindutiao_now;
        }

        public void setJindutiao_now(String jindutiao_now) {
            this.jindutiao_now = jindutiao_now;
        }

        public String getJindutiao_title() {
            return jindutiao_title;
        }

        public void setJindutiao_title(String jindutiao_title) {
            this.jindutiao_title = jindutiao_title;
        }
    }

    /**
     * time is a primitive int and reads 0 when never set, while version is a String and reads
     * null. A caller checking for a missing value must test these two differently.
     */
    public static class DataBean {

        private ContentBean content;
        private OpensBean opens;
        private int time;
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

        public OpensBean getOpens() {
            return opens;
        }

        public void setOpens(OpensBean opens) {
            this.opens = opens;
        }

        /**
         * This wraps a single openAll string. getOpens returns null when no OpensBean was set, so
         * check it before reading openAll.
         */
        public static class OpensBean {

            private String openAll;

            public String getOpenAll() {
                return openAll;
            }

            public void setOpenAll(String openAll) {
                this.openAll = openAll;
            }
        }

        /**
         * The two members may be null independently: a ContentBean can carry a task list without a
         * JinDuTiaoBean, or the other way round.
         */
        public static class ContentBean {

            private JinDuTiaoBean jinDuTiao;
            /**
             * getTasklist returns this same list object, so adding or removing entries through it
             * changes the data held here. Entries stay in whatever order the list was filled.
             */
            private List<TasklistBean> tasklist;

            public JinDuTiaoBean getJinDuTiao() {
                return jinDuTiao;
            }

            public void setJinDuTiao(JinDuTiaoBean jinDuTiao) {
                this.jinDuTiao = jinDuTiao;
            }

            public List<TasklistBean> getTasklist() {
                return tasklist;
            }

            public void setTasklist(List<TasklistBean> tasklist) {
                this.tasklist = tasklist;
            }

            /**
             * now_all_jindu is a single string stored beside the list of entries. Nothing here
             * checks that it agrees with the entries in jindutiao.
             */
            public static class JinDuTiaoBean {

                private String now_all_jindu;
                private List<JindutiaoInnerBean> jindutiao;

                public String getNow_all_jindu() {
                    return now_all_jindu;
                }

                public void setNow_all_jindu(String now_all_jindu) {
                    this.now_all_jindu = now_all_jindu;
                }

                public List<JindutiaoInnerBean> getJindutiao() {
                    return jindutiao;
                }

                public void setJindutiao(List<JindutiaoInnerBean> jindutiao) {
                    this.jindutiao = jindutiao;
                }

                /**
                 * Each entry holds three strings. now_jiangli_is is text, not a boolean, so any
                 * test on it compares strings and must handle null.
                 */
                public static class JindutiaoInnerBean {
                    private String now_jindu;
                    private String now_jiangli;
                    private String now_jiangli_is;

                    public String getNow_jindu() {
                        return now_jindu;
                    }

                    public void setNow_jindu(String now_jindu) {
                        this.now_jindu = now_jindu;
                    }

                    public String getNow_jiangli() {
                        return now_jiangli;
                    }

                    public void setNow_jiangli(String now_jiangli) {
                        this.now_jiangli = now_jiangli;
                    }

                    public String getNow_jiangli_is() {
                        return now_jiangli_is;
                    }

                    public void setNow_jiangli_is(String now_jiangli_is) {
                        this.now_jiangli_is = now_jiangli_is;
                    }
                }
            }

            /**
             * A task row with twenty-one String fields plus two object references. Every scalar
             * value is stored as text, so arithmetic needs parsing first; for example, "1.50" +
             * "1.50" in Java gives "1.501.50", not 3.00.
             */
            public static class TasklistBean {
                private String list_img_up;
                private String list_img_e;
                private String task_title;
                private String money_all;
                private String anniu_id;
                private String anniu_name;
                private String id;
                private String task_type;
                private String task_msg;
                private String task_status;
                private String task_money;
                private String coin_type;
                private String task_type_title;
                private String huoyuezhi_num;
                private String succ_info;
                private String act_status;
                /**
                 * anniu_id_xiao and anniu_name_xiao are fields separate from anniu_id and
                 * anniu_name. Setting one pair never changes the other.
                 */
                private String anniu_id_xiao;
                private String anniu_name_xiao;
                private String tongji_allnum;
                private String order_id;
                private String task_desc;
                /**
                 * task_do and task_jindutiao are optional objects and stay null unless set. Check
                 * them before reading url_href or the jindutiao values.
                 */
                private TaskDo task_do;
                private TaskJinDutiao task_jindutiao;

                public String getAnniu_id_xiao() {
                    return anniu_id_xiao;
                }

                public void setAnniu_id_xiao(String anniu_id_xiao) {
                    this.anniu_id_xiao = anniu_id_xiao;
                }

                public String getAnniu_name_xiao() {
                    return anniu_name_xiao;
                }

                public void setAnniu_name_xiao(String anniu_name_xiao) {
                    this.anniu_name_xiao = anniu_name_xiao;
                }

                public String getTongji_allnum() {
                    return tongji_allnum;
                }

                public void setTongji_allnum(String tongji_allnum) {
                    this.tongji_allnum = tongji_allnum;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public String getTask_desc() {
                    return task_desc;
                }

                public void setTask_desc(String task_desc) {
                    this.task_desc = task_desc;
                }

                public TaskDo getTask_do() {
                    return task_do;
                }

                public void setTask_do(TaskDo task_do) {
                    this.task_do = task_do;
                }

                public TaskJinDutiao getTask_jindutiao() {
                    return task_jindutiao;
                }

                public void setTask_jindutiao(TaskJinDutiao task_jindutiao) {
                    this.task_jindutiao = task_jindutiao;
                }

                /**
                 * id is a string, so rows match by text equality; "01" and "1" count as different
                 * ids.
                 */
                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTask_type() {
                    return task_type;
                }

                public void setTask_type(String task_type) {
                    this.task_type = task_type;
                }

                public String getTask_msg() {
                    return task_msg;
                }

                public void setTask_msg(String task_msg) {
                    this.task_msg = task_msg;
                }

                public String getTask_title() {
                    return task_title;
                }

                public void setTask_title(String task_title) {
                    this.task_title = task_title;
                }

                /**
                 * This returns the raw status text, or null when no status was set. What each
                 * value means is decided wherever it is read.
                 */
                public String getTask_status() {
                    return task_status;
                }

                public void setTask_status(String task_status) {
                    this.task_status = task_status;
                }

                public String getTask_money() {
                    return task_money;
                }

                public void setTask_money(String task_money) {
                    this.task_money = task_money;
                }

                public String getCoin_type() {
                    return coin_type;
                }

                public void setCoin_type(String coin_type) {
                    this.coin_type = coin_type;
                }

                public String getTask_type_title() {
                    return task_type_title;
                }

                public void setTask_type_title(String task_type_title) {
                    this.task_type_title = task_type_title;
                }

                public String getHuoyuezhi_num() {
                    return huoyuezhi_num;
                }

                public void setHuoyuezhi_num(String huoyuezhi_num) {
                    this.huoyuezhi_num = huoyuezhi_num;
                }

                public String getSucc_info() {
                    return succ_info;
                }

                public void setSucc_info(String succ_info) {
                    this.succ_info = succ_info;
                }

                public String getAct_status() {
                    return act_status;
                }

                public void setAct_status(String act_status) {
                    this.act_status = act_status;
                }

                public String getMoney_all() {
                    return money_all;
                }

                public void setMoney_all(String money_all) {
                    this.money_all = money_all;
                }

                public String getList_img_up() {
                    return list_img_up;
                }

                public void setList_img_up(String list_img_up) {
                    this.list_img_up = list_img_up;
                }

                public String getList_img_e() {
                    return list_img_e;
                }

                public void setList_img_e(String list_img_e) {
                    this.list_img_e = list_img_e;
                }

                public String getAnniu_id() {
                    return anniu_id;
                }

                public void setAnniu_id(String anniu_id) {
                    this.anniu_id = anniu_id;
                }

                public String getAnniu_name() {
                    return anniu_name;
                }

                public void setAnniu_name(String anniu_name) {
                    this.anniu_name = anniu_name;
                }
            }
        }
    }
}
