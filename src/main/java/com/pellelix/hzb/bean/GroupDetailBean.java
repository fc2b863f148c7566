package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * UserRongyun.GroupDesc 返回的群资料：boss_user_id 为群主，childIser 为（当前页的）群成员
 */
public class GroupDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {
            private String group_id;
            private String group_name;
            private String head_img;
            private String contents;
            private String boss_user_id;
            private String add_time;
            private String all_user_num;
            private List<ChildIserBean> childIser;

            public String getGroup_id() {
                return group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getContents() {
                return contents;
            }

            public String getBoss_user_id() {
                return boss_user_id;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getAll_user_num() {
                return all_user_num;
            }

            public List<ChildIserBean> getChildIser() {
                return childIser;
            }

            public static class ChildIserBean {
                private String user_id;
                private String user_name;
                private String head_img;

                public String getUser_id() {
                    return user_id;
                }

                public String getUser_name() {
                    return user_name;
                }

                public String getHead_img() {
                    return head_img;
                }
            }
        }
    }
}
