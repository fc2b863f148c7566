/*
 * Describes a user task response. UserTaskBean holds a UserTaskListContent, a BaseDataBean whose
 * content is a UserTaskDetailedBean with the task's goods, share and sign fields. Both nested
 * classes are inner, not static, so each instance is tied to an enclosing UserTaskBean and must be
 * created through one, as in bean.new UserTaskDetailedBean(); even reflective construction has to
 * pass that outer instance. The outer class and the detailed bean implement Serializable.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes it and makes previously serialized instances unreadable.
 */
public class UserTaskBean extends BaseBean implements Serializable {
    private UserTaskListContent data;

    public UserTaskListContent getData() {
        return data;
    }

    public void setData(UserTaskListContent data) {
        this.data = data;
    }

    public class UserTaskListContent extends BaseDataBean {
        private UserTaskDetailedBean content;

        public UserTaskDetailedBean getContent() {
            return content;
        }

        public void setContent(UserTaskDetailedBean content) {
            this.content = content;
        }
    }

    /**
     * Serializing this object also writes the enclosing UserTaskBean through its hidden outer
     * reference, so the whole response travels with it.
     */
    public class UserTaskDetailedBean implements Serializable {
        /**
         * Boxed Long, unlike the primitive fields below. It stays null when unset, and unboxing it
         * into a long then throws NullPointerException.
         */
        private Long add_time;
        /**
         * The primitive int fields here default to 0 when unset, so 0 cannot be told apart from
         * absent.
         */
        private int status;
        /**
         * remain_sign is a String while sign_total_number is an int, so comparing them needs a
         * parse first. Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        private String remain_sign;
        /**
         * Stored as a double, so decimal amounts carry binary rounding. For example, 0.1 + 0.2
         * reads 0.30000000000000004.
         */
        private double share_bonus_margin;
        private String share_bonus_pay_points;
        private String share_bonus_red_campbell;
        private String goods_sn;
        private String share_url;
        private int today_complete;
        private String goods_id;
        private String goods_img;
        private int task_type;
        private int sign_total_number;
        private int task_status;
        private int is_renewal;


        public int getStatus() {
            return status;
        }


        public void setAdd_time(Long add_time) {
            this.add_time = add_time;
        }

        public Long getAdd_time() {
            return add_time;
        }

        public void setRemain_sign(String remain_sign) {
            this.remain_sign = remain_sign;
        }

        public String getRemain_sign() {
            return remain_sign;
        }

        public void setShare_bonus_margin(double share_bonus_margin) {
            this.share_bonus_margin = share_bonus_margin;
        }

        public double getShare_bonus_margin() {
            return share_bonus_margin;
        }

        public void setShare_bonus_pay_points(String share_bonus_pay_points) {
            this.share_bonus_pay_points = share_bonus_pay_points;
        }

        public String getShare_bonus_pay_points() {
            return share_bonus_pay_points;
        }

        public void setShare_bonus_red_campbell(String share_bonus_red_campbell) {
            this.share_bonus_red_campbell = share_bonus_red_campbell;
        }

        public String getShare_bonus_red_campbell() {
            return share_bonus_red_campbell;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setToday_complete(int today_complete) {
            this.today_complete = today_complete;
        }

        public int getToday_complete() {
            return today_complete;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setTask_type(int task_type) {
            this.task_type = task_type;
        }

        public int getTask_type() {
            return task_type;
        }

        public void setSign_total_number(int sign_total_number) {
            this.sign_total_number = sign_total_number;
        }

        public int getSign_total_number() {
            return sign_total_number;
        }

        public void setTask_status(int task_status) {
            this.task_status = task_status;
        }

        public int getTask_status() {
            return task_status;
        }

        public int getIs_renewal() {
            return is_renewal;
        }

        public void setIs_renewal(int is_renewal) {
            this.is_renewal = is_renewal;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
