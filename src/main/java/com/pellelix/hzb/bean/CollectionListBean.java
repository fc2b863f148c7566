/*
 * Models the collection list response: data holds a CollectionListData whose content is a list of
 * CollectionListContent rows, one per item. Each row has 17 String fields and the int
 * principaltype. Only getDay_sign_act_num and getDay_hjb_num supply "0" for a null or empty value,
 * writing it back into the field; every other getter, getBuy_num included, returns what was
 * stored.
 */
package com.pellelix.hzb.bean;

import android.text.TextUtils;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * 获取募集产品列表数据
 */
public class CollectionListBean extends BaseBean {
	private CollectionListData data;
	public void setData(CollectionListData data){
			this.data  = data;
	}
	public CollectionListData getData(){
			return this.data;
	}
	/**
	 * Holds the row list; getData().getContent() is null until set, and an empty list is returned
	 * as is.
	 */
	public static class CollectionListData extends BaseDataBean {
		private List<CollectionListContent> content;
		public void setContent(List<CollectionListContent>  content){
				this.content  = content;
		}
		public List<CollectionListContent>  getContent(){
				return this.content;
		}
	}
	/**
	 * Unlike the detail content, this class is not Serializable. It also keeps separate list_img
	 * and detail_img fields where the detail has one image.
	 */
	public static class CollectionListContent {
		private String chips_id;
		private String chips_name;
		private String chips_money;
		private String list_img;
		private String detail_img;
		private String totalnum;
		private String buy_num;
		private String rule_cycle;
		private String rule_Introduction;
		private String reaming_num;
		private String fixed_increase_num;
		private String chips_income;
		private String add_time;
		private String update_time;
		private String day_hjb_num;
		private String day_sign_act_num;
		private String activity;
		private int principaltype;
		
		public String getDay_sign_act_num() {
			// TextUtils.isEmpty covers null and "". For instance, a row with no day_sign_act_num
			// returns "0" and keeps it, so later reads skip this check.
			if(TextUtils.isEmpty(day_sign_act_num)){
				day_sign_act_num = "0";
			}
			return day_sign_act_num;
		}
		public void setDay_sign_act_num(String day_sign_act_num) {
			this.day_sign_act_num = day_sign_act_num;
		}
		public String getDay_hjb_num() {
			// Same defaulting as getDay_sign_act_num, again stored into the field.
			if(TextUtils.isEmpty(day_hjb_num)){
				day_hjb_num = "0";
			}
			return day_hjb_num;
		}
		
		/**
		 * A null or "" set here turns into "0" on the next getDay_hjb_num call.
		 */
		public void setDay_hjb_num(String day_hjb_num) {
			this.day_hjb_num = day_hjb_num;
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
		public void setChips_id(String chips_id){
			this.chips_id  = chips_id;
		}
		
		public void setTotalnum(String totalnum){
			this.totalnum  = totalnum;
		}
		
		public void setChips_name(String chips_name){
			this.chips_name  = chips_name;
		}
		
		public void setChips_money(String chips_money){
			this.chips_money  = chips_money;
		}
		
		public void setBuy_num(String buy_num){
			this.buy_num  = buy_num;
		}
		
		public void setRule_cycle(String rule_cycle){
			this.rule_cycle  = rule_cycle;
		}
		
		public void setChips_income(String chips_income){
			this.chips_income  = chips_income;
		}
		
		public void setRule_Introduction(String rule_Introduction){
			this.rule_Introduction  = rule_Introduction;
		}
		
		public void setReaming_num(String reaming_num){
			this.reaming_num  = reaming_num;
		}
		
		public void setDetail_img(String detail_img){
			this.detail_img  = detail_img;
		}
		
		public void setList_img(String list_img){
			this.list_img  = list_img;
		}
		
		public void setAdd_time(String add_time){
			this.add_time  = add_time;
		}
		
		public void setUpdate_time(String update_time){
			this.update_time  = update_time;
		}
		
		
		public String getChips_id(){
			return this.chips_id;
		}
		
		public String getTotalnum(){
			return this.totalnum;
		}
		
		public String getChips_name(){
			return this.chips_name;
		}
		
		public String getChips_money(){
			return this.chips_money;
		}
		
		/**
		 * No default here: a missing buy_num returns null, unlike getBuy_num in the detail
		 * content, which returns "0".
		 */
		public String getBuy_num(){
			return this.buy_num;
		}
		
		public String getRule_cycle(){
			return this.rule_cycle;
		}
		
		public String getChips_income(){
			return this.chips_income;
		}
		
		public String getRule_Introduction(){
			return this.rule_Introduction;
		}
		
		public String getReaming_num(){
			return this.reaming_num;
		}
		
		public String getDetail_img(){
			return this.detail_img;
		}
		
		public String getList_img(){
			return this.list_img;
		}
		
		/**
		 * add_time and update_time are kept as text and never parsed.
		 */
		public String getAdd_time(){
			return this.add_time;
		}
		
		public String getUpdate_time(){
			return this.update_time;
		}
		/**
		 * Primitive int, so it reads as 0 when never set.
		 */
		public int getPrincipaltype() {
			return principaltype;
		}
		public void setPrincipaltype(int principaltype) {
			this.principaltype = principaltype;
		}
	}
}
