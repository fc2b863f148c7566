/*
 * Holds the task list response. MyTaskBean extends BaseBean and wraps one TaskListContent, which
 * extends BaseDataBean and holds a List of MyTaskDetailedBean, one per task. Both nested classes
 * are non-static inner classes, so each instance carries a hidden reference to an enclosing
 * MyTaskBean and must be built through one, for example outer.new MyTaskDetailedBean().
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的任务
 */
public class MyTaskBean extends BaseBean implements Serializable {
    private TaskListContent data;

    public TaskListContent getData() {
        return data;
    }

    public void setData(TaskListContent data) {
        this.data = data;
    }

    public class TaskListContent extends BaseDataBean{
        private List<MyTaskDetailedBean> content;

        /**
         * Returns the stored list itself, or null if setContent was never called, so callers
         * should check before iterating.
         */
        public List<MyTaskDetailedBean> getContent() {
            return content;
        }

        public void setContent(List<MyTaskDetailedBean> content) {
            this.content = content;
        }
    }

    public class MyTaskDetailedBean implements Serializable {
        private String task_id;
        private String add_time;
        private String update_time;
        /**
         * The sign-in counts are strings while the progress value is an int. Nothing here computes
         * complete_scale from the counts, so the two can disagree, and any numeric use of the
         * counts needs parsing first.
         */
        private String has_sign_number;//已签到数
        private String sign_total_number;//签到总数
        private String task_status;
        private String share_bonus_red_campbell;//鸿运红包任务分发红包抽奖id
        private int complete_scale;//进度条
        /**
         * Status is an int and reads 0 when unset, so a zero cannot be told apart from a missing
         * value. task_status is a separate string kept independently.
         */
        private int status;//领取状态
        private String name;//任务标准名称


        /**
         * The parameter is named id, but its value is stored in task_id.
         */
        public void setTask_id(String id) {
            this.task_id = id;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setHas_sign_number(String has_sign_number) {
            this.has_sign_number = has_sign_number;
        }

        public String getHas_sign_number() {
            return has_sign_number;
        }

        public void setSign_total_number(String sign_total_number) {
            this.sign_total_number = sign_total_number;
        }

        public String getSign_total_number() {
            return sign_total_number;
        }

        public void setTask_status(String task_status) {
            this.task_status = task_status;
        }

        public String getTask_status() {
            return task_status;
        }

        public void setShare_bonus_red_campbell(String share_bonus_red_campbell) {
            this.share_bonus_red_campbell = share_bonus_red_campbell;
        }

        public String getShare_bonus_red_campbell() {
            return share_bonus_red_campbell;
        }

        public void setComplete_scale(int complete_scale) {
            this.complete_scale = complete_scale;
        }

        public int getComplete_scale() {
            return complete_scale;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
