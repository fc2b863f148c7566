/*
 * Holds a task-list response: data is a TaskListContent whose content is a List of TasksBean, one
 * entry per listed task. Fields only store what they are given, and no getter converts or
 * defaults, so absent keys read as null or 0. The entry type overlaps with the detail bean's
 * TasksDetailedBean but uses different types: task_type is an int here and text there, and day_num
 * is text here and an int there. Values therefore cannot be copied across without conversion. None
 * of the classes in this file declares Serializable itself.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * @descab 任务列表
 */

public class TaskListBean extends BaseBean {

    /**
     * Null until set. Callers reach the rows through getData().getContent() and must check both
     * steps.
     */
    private TaskListContent data;


    public void setData(TaskListContent data) {
        this.data = data;
    }

    public TaskListContent getData() {
        return data;
    }

    //列表内任务
    public static class TasksBean {
        /**
         * One row of the list. Counts and money amounts are text, except gonghuo_goods_number,
         * ream_share_bonus_number and task_type, which are ints and default to 0 when their key is
         * missing.
         */
        private String goods_number;//当前库存数量
        private String shop_price;//商品销售价
        private String goods_name;//商品名称
        private String goods_img;//商品展示图
        private String task_type_name;//任务类型
        /**
         * A text flag, so test it with "1".equals(is_best), which returns false for null instead
         * of throwing.
         */
        private String is_best;//是否是热门推荐，0不是 1是
        private String gonghuo_goods_price;//供货价格
        private int gonghuo_goods_number;//供货商品的数量
        private int ream_share_bonus_number;//购买者可以分享获得反现的金额
        private String sell_share_bonus_number;//出售者可以分享获得反现的金额
        private String share_bouns_number;//分享奖金的金额
        /**
         * The trailing note lists 0 as a real type. Because an int defaults to 0, a row with no
         * task_type key is indistinguishable from a type-0 row.
         */
        private int task_type;//0高佣金1 2 免费领。3，0.1卖出购买的任务列表
        private String day_num;//在24小时内可申请同步一次的次数
        private String margin_price;//保证金,可退回金额
        private String failure_money;//保证金，无法退回金额
        private String red_campbell;//阵营
        private String is_experience_goods;//是否是体验商品
        private String goods_id;//商品ID
        /**
         * Text rather than a boolean, so code that branches on it must compare strings and decide
         * how to treat null.
         */
        private String task_margin;//是否需要交纳保证金
        private String limit_receive_count;// 已领取数量限制
        /**
         * A count held as text; parse it with Integer.parseInt before arithmetic, which throws
         * NumberFormatException for null or "".
         */
        private String task_comment_count;// 任务参与总数

        public void setTask_margin(String task_margin) {
            this.task_margin = task_margin;
        }

        public void setLimit_receive_count(String limit_receive_count) {
            this.limit_receive_count = limit_receive_count;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public void setSell_share_bonus_number(String sell_share_bonus_number) {
            this.sell_share_bonus_number = sell_share_bonus_number;
        }

        public void setShare_bouns_number(String share_bouns_number) {
            this.share_bouns_number = share_bouns_number;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public void setTask_type(int task_type) {
            this.task_type = task_type;
        }

        public void setIs_best(String is_best) {
            this.is_best = is_best;
        }

        public void setGonghuo_goods_price(String gonghuo_goods_price) {
            this.gonghuo_goods_price = gonghuo_goods_price;
        }

        public void setGonghuo_goods_number(int gonghuo_goods_number) {
            this.gonghuo_goods_number = gonghuo_goods_number;
        }

        public void setIs_experience_goods(String is_experience_goods) {
            this.is_experience_goods = is_experience_goods;
        }

        public void setRed_campbell(String red_campbell) {
            this.red_campbell = red_campbell;
        }

        public void setTask_type_name(String task_type_name) {
            this.task_type_name = task_type_name;
        }

        public void setMargin_price(String margin_price) {
            this.margin_price = margin_price;
        }

        public void setFailure_money(String failure_money) {
            this.failure_money = failure_money;
        }

        public void setReam_share_bonus_number(int ream_share_bonus_number) {
            this.ream_share_bonus_number = ream_share_bonus_number;
        }

        public void setDay_num(String day_num) {
            this.day_num = day_num;
        }

        public void setTask_comment_count(String task_comment_count) {
            this.task_comment_count = task_comment_count;
        }

        public String getTask_margin() {
            return task_margin;
        }

        public String getLimit_receive_count() {
            return limit_receive_count;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_number() {
            return goods_number;
        }
        
        public String getShop_price() {
            return shop_price;
        }

        public String getSell_share_bonus_number() {
            return sell_share_bonus_number;
        }

        public String getShare_bouns_number() {
            return share_bouns_number;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public int getTask_type() {
            return task_type;
        }

        public String getIs_best() {
            return is_best;
        }

        public String getGonghuo_goods_price() {
            return gonghuo_goods_price;
        }

        public int getGonghuo_goods_number() {
            return gonghuo_goods_number;
        }

        public String getIs_experience_goods() {
            return is_experience_goods;
        }

        public String getRed_campbell() {
            return red_campbell;
        }

        public String getTask_type_name() {
            return task_type_name;
        }

        public String getMargin_price() {
            return margin_price;
        }

        public String getFailure_money() {
            return failure_money;
        }

        public int getReam_share_bonus_number() {
            return ream_share_bonus_number;
        }

        public String getDay_num() {
            return day_num;
        }

        public String getTask_comment_count() {
            return task_comment_count;
        }
    }

    /**
     * There is no setter for content, so code outside TaskListBean can only read the list. It
     * stays null unless something assigns the private field directly, and getContent returns that
     * same list object, not a copy.
     */
    public static class TaskListContent extends BaseDataBean {

        /**
         * Null and empty are distinct states: null when never assigned, an empty list when
         * assigned with no rows. Callers iterating it must check for null first.
         */
        private List<TasksBean> content;

        public List<TasksBean> getContent() {
            return content;
        }
    }
}
