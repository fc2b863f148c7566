/*
 * Holds the detail for one collection entry as a three-level tree. The outer bean, built on
 * BaseBean, holds one MyCollectionDetailData. That object, built on BaseDataBean, holds one
 * MyCollectionDetailContent, and the content holds a list of MyCollectionRenewalLog rows. Readers
 * walk getData().getContent() and then getRenewal_log(), and any of these steps returns null when
 * its level was never set. No class here computes or checks anything: every accessor copies one
 * field in or out, so values come back exactly as they were stored.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Top of the tree; getData returns null until setData has run, so a caller must check it before
 * calling getContent on the result.
 */
public class MyCollectionDetailBean extends BaseBean {
    private MyCollectionDetailData data;

    public void setData(MyCollectionDetailData data) { this.data = data; }
    public MyCollectionDetailData getData() {
        return data;
    }

    /**
     * Middle level: alongside whatever BaseDataBean carries it keeps a single content object,
     * which is null until setContent runs.
     */
    public static class MyCollectionDetailData extends BaseDataBean {
        private MyCollectionDetailContent content;

        public void setContent(MyCollectionDetailContent content) {
            this.content = content;
        }

        public MyCollectionDetailContent getContent() {
            return content;
        }
    }

    /**
     * One detail record with no base class; its object fields start null and its int and double
     * fields start at zero, so an unset number cannot be told apart from a real zero.
     */
    public static class MyCollectionDetailContent {
        /**
         * Ids, cycle, count, name and income are kept as String, so arithmetic needs parsing
         * first: Double.parseDouble("12.50") gives 12.5, while null throws NullPointerException
         * and "abc" throws NumberFormatException.
         */
        private String order_id ;
        private String rule_cycle ;
        private String buy_num ;
        private String chips_name ;
        private String chips_income ;
        private String image ;
        /**
         * These five related strings have their own accessor pairs at the top of the class, and
         * each is null when it was never set.
         */
        private String myredcollection_url;      //往期活动链接
        private String myredcollection_weixin_url ;   //往期活动H5链接
        private String myredcollection_thumb;        //往期活动图片
        private String myredcollection_title;        //往期活动标题
        private String myredcollection_content;        //往期活动内容

        /**
         * Both incomes are strings too, so comparing them as text misorders values:
         * "9".compareTo("10") is positive, which puts 9 after 10 unless both are parsed first.
         */
        private String total_income;
        private String cur_income;
        /**
         * An int with no unit stated here; it reads 0 both when unset and when truly zero.
         */
        private int remain_time;
        private String renewal_desc;
        /**
         * Null when never set; setRenewal_log keeps the given reference and getRenewal_log returns
         * that same list, so changes made through either end show up in this record.
         */
        private List<MyCollectionRenewalLog> renewal_log;
        private String chips_id;
        /**
         * The explicit = 0 matches the default Java already gives a double field, so removing it
         * changes nothing; these day values and the two all values below are the record's only
         * double fields.
         */
        private double day_hjb_num = 0;
        private double day_sign_act_num = 0;

        /**
         * Stored separately from the day pair above; nothing in this class derives all_hjb_num
         * from day_hjb_num or keeps the two in step.
         */
        private double all_hjb_num = 0;
        private double all_sign_act_num = 0;

        /**
         * principaltype and status are raw int codes with no named constants here; code that
         * branches on them must use the same numbers, and an unset value reads 0.
         */
        private int principaltype ;
        private int  status ;
        /**
         * The strings from here down have no default value, so each may be null if the setter was
         * never called.
         */
        private String fine_fee;
        private String rule_principal;
        private String end_msg;
        private String activity;
        private String increase_num;
        private String fixed_increase_num;

        public String getMyredcollection_url() {
            return myredcollection_url;
        }

        public void setMyredcollection_url(String myredcollection_url) {
            this.myredcollection_url = myredcollection_url;
        }

        public String getMyredcollection_weixin_url() {
            return myredcollection_weixin_url;
        }

        public void setMyredcollection_weixin_url(String myredcollection_weixin_url) {
            this.myredcollection_weixin_url = myredcollection_weixin_url;
        }

        public String getMyredcollection_thumb() {
            return myredcollection_thumb;
        }

        public void setMyredcollection_thumb(String myredcollection_thumb) {
            this.myredcollection_thumb = myredcollection_thumb;
        }

        public String getMyredcollection_title() {
            return myredcollection_title;
        }

        public void setMyredcollection_title(String myredcollection_title) {
            this.myredcollection_title = myredcollection_title;
        }

        public String getMyredcollection_content() {
            return myredcollection_content;
        }

        public void setMyredcollection_content(String myredcollection_content) {
            this.myredcollection_content = myredcollection_content;
        }

        public double getAll_hjb_num() {
            return all_hjb_num;
        }

        public void setAll_hjb_num(double all_hjb_num) {
            this.all_hjb_num = all_hjb_num;
        }

        public double getAll_sign_act_num() {
            return all_sign_act_num;
        }

        public void setAll_sign_act_num(double all_sign_act_num) {
            this.all_sign_act_num = all_sign_act_num;
        }

        public double getDay_hjb_num() {
            return day_hjb_num;
        }

        public void setDay_hjb_num(double day_hjb_num) {
            this.day_hjb_num = day_hjb_num;
        }

        public double getDay_sign_act_num() {
            return day_sign_act_num;
        }

        public void setDay_sign_act_num(double day_sign_act_num) {
            this.day_sign_act_num = day_sign_act_num;
        }

        public String getRenewal_desc() {
            return renewal_desc;
        }

        public void setRenewal_desc(String renewal_desc) {
            this.renewal_desc = renewal_desc;
        }

        public String getIncrease_num() {
            return increase_num;
        }

        public void setIncrease_num(String increase_num) {
            this.increase_num = increase_num;
        }

        public String getFixed_increase_num() {
            return fixed_increase_num;
        }

        public void setFixed_increase_num(String fixed_increase_num) {
            this.fixed_increase_num = fixed_increase_num;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public int getPrincipaltype() {
            return principaltype;
        }

        public void setPrincipaltype(int principaltype) {
            this.principaltype = principaltype;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRule_principal() {
            return rule_principal;
        }

        public void setRule_principal(String rule_principal) {
            this.rule_principal = rule_principal;
        }

        public String getFine_fee() {
            return fine_fee;
        }

        public void setFine_fee(String fine_fee) {
            this.fine_fee = fine_fee;
        }

        public String getEnd_msg() {
            return end_msg;
        }

        public void setEnd_msg(String end_msg) {
            this.end_msg = end_msg;
        }

        public String getChips_id() {
            return chips_id;
        }

        public void setChips_id(String chips_id) {
            this.chips_id = chips_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setRule_cycle(String rule_cycle) {
            this.rule_cycle = rule_cycle;
        }

        public void setBuy_num(String buy_num) {
            this.buy_num = buy_num;
        }

        public void setChips_name(String chips_name) {
            this.chips_name = chips_name;
        }

        public void setChips_income(String chips_income) {
            this.chips_income = chips_income;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTotal_income(String total_income) {
            this.total_income = total_income;
        }

        public void setCur_income(String cur_income) {
            this.cur_income = cur_income;
        }

        public void setRemain_time(int remain_time) {
            this.remain_time = remain_time;
        }

        public void setRenewal_log(List<MyCollectionRenewalLog> renewal_log) {
            this.renewal_log = renewal_log;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getRule_cycle() {
            return rule_cycle;
        }

        public String getBuy_num() {
            return buy_num;
        }

        public String getChips_name() {
            return chips_name;
        }

        public String getChips_income() {
            return chips_income;
        }

        public String getImage() {
            return image;
        }

        public String getTotal_income() {
            return total_income;
        }

        public String getCur_income() {
            return cur_income;
        }

        public int getRemain_time() {
            return remain_time;
        }

        public List<MyCollectionRenewalLog> getRenewal_log() {
            return renewal_log;
        }
    }

    /**
     * One renewal entry; a list of these hangs off the content record. Unlike its other string
     * fields, status starts as "" rather than null.
     */
    public static class MyCollectionRenewalLog {
        private String start_time;
        private String end_time;
        /**
         * is_end is an int, not a boolean, so callers test it against a number; it reads 0 when
         * unset.
         */
        private int is_end;
        private String fine_money;//扣除金额消息
        private String fee_money;//手续费消息
        private String act_money;//扣除折券
        private String buy_num;//加息购买数量
        /**
         * Because of the "" start, getStatus returns null only after setStatus(null), so
         * status.equals("1") does not throw on a fresh entry; a fresh entry also matches neither
         * "0" nor "1".
         */
        private String status = "";//0不需要扣除  1需要扣除
        private String status_msg;//前台展示的消息
        /**
         * These day values belong to one entry and are separate from the same-named fields of the
         * content record; nothing here copies values between the two.
         */
        private double day_hjb_num = 0;//每日领取数量
        private double day_sign_act_num = 0;//每日领取代金券数量
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public double getDay_hjb_num() {
            return day_hjb_num;
        }

        public void setDay_hjb_num(double day_hjb_num) {
            this.day_hjb_num = day_hjb_num;
        }

        public double getDay_sign_act_num() {
            return day_sign_act_num;
        }

        public void setDay_sign_act_num(double day_sign_act_num) {
            this.day_sign_act_num = day_sign_act_num;
        }

        public String getStatus_msg() {
            return status_msg;
        }

        public void setStatus_msg(String status_msg) {
            this.status_msg = status_msg;
        }

        /**
         * The money, count and time setters below store strings exactly as passed, so any format
         * check or parsing happens wherever the values are read.
         */
        public void setFine_money(String fine_money) {
            this.fine_money = fine_money;
        }

        public void setFee_money(String fee_money) {
            this.fee_money = fee_money;
        }

        public void setAct_money(String act_money) {
            this.act_money = act_money;
        }

        public void setBuy_num(String buy_num) {
            this.buy_num = buy_num;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public String getFine_money() {
            return fine_money;
        }

        public String getFee_money() {
            return fee_money;
        }

        public String getAct_money() {
            return act_money;
        }

        public String getBuy_num() {
            return buy_num;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getIs_end() {
            return is_end;
        }
    }
}
