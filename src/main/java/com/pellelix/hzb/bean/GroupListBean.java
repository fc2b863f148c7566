package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * UserRongyun.Grouplist / Searchgroup 返回的群组列表：all_user_num 为现有人数，all_size 为人数上限
 */
public class GroupListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String group_id;
            private String group_name;
            private String head_img;
            private String all_user_num;
            private String all_size;

            public String getGroup_id() {
                return group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getAll_user_num() {
                return all_user_num;
            }

            public String getAll_size() {
                return all_size;
            }
        }
    }
}
