/*
 * Holds a list of task comments. The bean's data is a TaskCommentContent, which extends
 * BaseDataBean and keeps a list of MyCommentDetailedBean rows. Each row stores add_time,
 * task_content, user_name, imageUrl and head_img, all as strings. Both nested classes are inner
 * classes, so each is created through an existing TaskCommentBean and holds a reference to it.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

public class TaskCommentBean extends BaseBean implements Serializable {
    private TaskCommentContent data;

    public TaskCommentContent getData() {
        return data;
    }
    public void setData(TaskCommentContent data) {
        this.data = data;
    }
    public class TaskCommentContent extends BaseDataBean {
        /**
         * This stays null until setContent runs. The getter hands back the same list that was set,
         * so an empty list reads as empty and a null as null.
         */
        private List<MyCommentDetailedBean> content;

        public List<MyCommentDetailedBean> getContent() {
            return content;
        }

        public void setContent(List<MyCommentDetailedBean> content) {
            this.content = content;
        }
    }

    public class MyCommentDetailedBean implements Serializable {
        /**
         * add_time is stored as text exactly as set. Ordering rows by it compares strings unless
         * the caller parses it first.
         */
        private String add_time;
        private String task_content;
        private String user_name;
        private String imageUrl;
        private String head_img;

        public String getImageUrl() {
            return imageUrl;
        }
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
        public String getHead_img() {
            return head_img;
        }
        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }
        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
        public String getAdd_time() {
            return add_time;
        }
        public void setTask_content(String task_content) {
            this.task_content = task_content;
        }
        public String getTask_content() {
            return task_content;
        }
        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
        public String getUser_name() {
            return user_name;
        }
    }
}
