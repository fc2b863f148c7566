/*
 * Holds the response for a single task's detail. The top-level bean keeps a TaskListContent in
 * data, which wraps one TasksDetailedBean in content, which in turn lists its RewardLevel tiers.
 * Values are only stored and returned: no getter or setter checks, converts or defaults anything,
 * so a missing key stays null for object fields and 0 for int and float fields. Most amounts,
 * prices and counts are kept as text, so any arithmetic needs parsing first, and the caller must
 * handle null and empty text. The outer bean, TasksDetailedBean and RewardLevel declare
 * Serializable, but this file does not declare it on TaskListContent.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * @descab 任务详情
 */

public class TaskDetailedBean extends BaseBean implements Serializable {

    /**
     * Null until set. Callers reach the task through getData().getContent() and must check both
     * steps for null, because nothing here fills in a default object.
     */
    private TaskListContent data;

    public TaskListContent getData() {
        return data;
    }

    public void setData(TaskListContent data) {
        this.data = data;
    }

    //等级
    public static class RewardLevel implements  Serializable{
        /**
         * One tier of the task's reward table. Instances reach callers only through
         * TasksDetailedBean.reward_level, and tiers keep whatever order that list was given in.
         */
        private int level;//等级
        /**
         * The amount is text, so summing tiers means parsing each one, e.g. new BigDecimal(value).
         * That constructor throws on null, empty or non-numeric text.
         */
        private String value;//达到等级所奖励的金额
        /**
         * A float cannot hold most decimal fractions exactly; 0.1f is stored as roughly
         * 0.100000001. Compare or display it with rounding rather than with ==.
         */
        private float scale;//所占分成比例

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }
    }



    //列表内任务
    public static class TasksDetailedBean implements Serializable {
        /**
         * Detail view of one task. The field names follow the key spellings of the response, so
         * share_bonus_rules and share_bouns_rules_value sit side by side, as do red_campbell and
         * divided_into_red_campbell. This camp field is an int, while red_campbell is text.
         */
        private int  divided_into_red_campbell;//分红阵营
        private String goods_number;//商品的实际库存
        private String shop_price;//商品的价格
        private String goods_name;//商品的名称
        private String task_type;//任务类型
        private String is_best;//收藏
        private String purchasing_amount;//已经采购的数量
        private String share_bonus_rules;//分红规则
        private String share_bouns_rules_value;//分红比例
        private String gonghuo_goods_price;//工货价格
        /**
         * Unlike goods_number, which is text, the supply quantity is an int and reads as 0 when
         * the key is absent. A stored 0 therefore cannot be told apart from a missing value.
         */
        private int gonghuo_goods_number;//供货数量
        private String goods_id;//商品id
        private String is_experience_goods;//是否是体验商品
        private String goods_img;//分享图像
        private String task_type_name;//任务名称
        private String sell_share_bonus_number;//卖 分享奖金
        private String margin_price;//保证金额
        private String failure_money;//失败保证金的钱
        /**
         * Unlike sell_share_bonus_number, this bonus is an int, so it has no fractional part and
         * defaults to 0. The two cannot be compared until the text one is parsed.
         */
        private int ream_share_bonus_number;//买 分享奖金
        private String share_bouns_number;//分享奖金
        private int day_num;//天数
        private String red_campbell;//哪个阵营
        /**
         * A limit held as text; Integer.parseInt("5") gives 5, but null or "" throws
         * NumberFormatException, so check before comparing against counts such as num_join.
         */
        private String limit_receive_count;// 已领取数量限制
        private String user_regulations;// 领取任务规则
        private String task_desc;// 任务描述
        private String share_url;// 分享URL
        /**
         * May be null or empty. Nothing sorts the tiers by level, so code that looks up a tier by
         * position depends on the order the list arrived in.
         */
        private List<RewardLevel> reward_level;//任务详情
        private String task_margin;
        //0是 买 1是 卖  2是体验 3是高佣
        private int is_margin_input;//0表示不需要保证金1.表示需要保证金
        /**
         * num_join and num_complete are independent counters. Nothing here keeps num_complete at
         * or below num_join. For a completion ratio, guard against num_join being 0 and cast
         * first: 3 / 10 is 0 in int arithmetic, while 3f / 10 is 0.3.
         */
        private int num_join;//总参与人数
        private int num_complete;//已经完成总数



        public void setDivided_into_red_campbell(int divided_into_red_campbell) {
            this.divided_into_red_campbell = divided_into_red_campbell;
        }

        public int getDivided_into_red_campbell() {
            return divided_into_red_campbell;
        }

        public void setTask_margin(String task_margin) {
            this.task_margin = task_margin;
        }

        public String getTask_margin() {
            return task_margin;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setTask_type(String task_type) {
            this.task_type = task_type;
        }

        public String getTask_type() {
            return task_type;
        }

        public void setIs_best(String is_best) {
            this.is_best = is_best;
        }

        public String getIs_best() {
            return is_best;
        }

        public void setPurchasing_amount(String purchasing_amount) {
            this.purchasing_amount = purchasing_amount;
        }

        public String getPurchasing_amount() {
            return purchasing_amount;
        }

        public void setShare_bonus_rules(String share_bonus_rules) {
            this.share_bonus_rules = share_bonus_rules;
        }

        public String getShare_bonus_rules() {
            return share_bonus_rules;
        }

        public void setShare_bouns_rules_value(String share_bouns_rules_value) {
            this.share_bouns_rules_value = share_bouns_rules_value;
        }

        public String getShare_bouns_rules_value() {
            return share_bouns_rules_value;
        }

        public void setGonghuo_goods_price(String gonghuo_goods_price) {
            this.gonghuo_goods_price = gonghuo_goods_price;
        }

        public String getGonghuo_goods_price() {
            return gonghuo_goods_price;
        }

        public void setGonghuo_goods_number(int gonghuo_goods_number) {
            this.gonghuo_goods_number = gonghuo_goods_number;
        }

        public int getGonghuo_goods_number() {
            return gonghuo_goods_number;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setIs_experience_goods(String is_experience_goods) {
            this.is_experience_goods = is_experience_goods;
        }

        public String getIs_experience_goods() {
            return is_experience_goods;
        }


        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setTask_type_name(String task_type_name) {
            this.task_type_name = task_type_name;
        }

        public String getTask_type_name() {
            return task_type_name;
        }


        public void setSell_share_bonus_number(String sell_share_bonus_number) {
            this.sell_share_bonus_number = sell_share_bonus_number;
        }

        public String getSell_share_bonus_number() {
            return sell_share_bonus_number;
        }

        public void setMargin_price(String margin_price) {
            this.margin_price = margin_price;
        }

        public String getMargin_price() {
            return margin_price;
        }

        public void setFailure_money(String failure_money) {
            this.failure_money = failure_money;
        }

        public String getFailure_money() {
            return failure_money;
        }

        public void setReam_share_bonus_number(int ream_share_bonus_number) {
            this.ream_share_bonus_number = ream_share_bonus_number;
        }

        public int getReam_share_bonus_number() {
            return ream_share_bonus_number;
        }

        public void setShare_bouns_number(String share_bouns_number) {
            this.share_bouns_number = share_bouns_number;
        }

        public String getShare_bouns_number() {
            return share_bouns_number;
        }

        public void setDay_num(int day_num) {
            this.day_num = day_num;
        }

        public int getDay_num() {
            return day_num;
        }

        public void setRed_campbell(String red_campbell) {
            this.red_campbell = red_campbell;
        }

        public String getRed_campbell() {
            return red_campbell;
        }

        public String getLimit_receive_count() {
            return limit_receive_count;
        }

        public void setLimit_receive_count(String limit_receive_count) {
            this.limit_receive_count = limit_receive_count;
        }

        public String getUser_regulations() {
            return user_regulations;
        }

        public void setUser_regulations(String user_regulations) {
            this.user_regulations = user_regulations;
        }

        public String getTask_desc() {
            return task_desc;
        }

        public void setTask_desc(String task_desc) {
            this.task_desc = task_desc;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it show up in
         * this bean.
         */
        public List<RewardLevel> getReward_level() {
            return reward_level;
        }

        public void setReward_level(List<RewardLevel> reward_level) {
            this.reward_level = reward_level;
        }

        public int getIs_margin_input() {
            return is_margin_input;
        }

        public void setIs_margin_input(int is_margin_input) {
            this.is_margin_input = is_margin_input;
        }

        public int getNum_join() {
            return num_join;
        }

        public void setNum_join(int num_join) {
            this.num_join = num_join;
        }

        public int getNum_complete() {
            return num_complete;
        }

        public void setNum_complete(int num_complete) {
            this.num_complete = num_complete;
        }
    }

    /**
     * Sits between data and the task. Here content is a single TasksDetailedBean, whereas the list
     * response's nested class of the same simple name holds a List of TasksBean, so the two types
     * are not interchangeable despite sharing a name.
     */
    public static class TaskListContent extends BaseDataBean {
        private TasksDetailedBean content;

        public TasksDetailedBean getContent() {
            return content;
        }

        public void setContent(TasksDetailedBean content) {
            this.content = content;
        }
    }
}
