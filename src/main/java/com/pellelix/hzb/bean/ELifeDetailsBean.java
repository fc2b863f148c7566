/*
 * Holds a response made of an int ret, a Data payload and a msg string. Data carries a Content
 * record, an Opens record, an int time and a version string. Content carries string fields and a
 * list of Chick entries. The classes only store and return values through their getters and
 * setters. Nothing is validated, converted or defaulted, so every field stays null, or 0 for ints,
 * until it is set.
 */
package com.pellelix.hzb.bean;

import java.util.List;

public class ELifeDetailsBean {

private int ret;
private Data data;
private String msg;

public void setRet(int ret) {
	this.ret = ret;
}

public void setData(Data data) {
	this.data = data;
}

public void setMsg(String msg) {
	this.msg = msg;
}

public int getRet() {
	return ret;
}

public Data getData() {
	return data;
}

public String getMsg() {
	return msg;
}

/**
 * Data is an inner (non-static) class, as are Content, Chick and Opens. Code outside an
 * ELifeDetailsBean instance must therefore create one with outerInstance.new Data(), and the same
 * applies to the other three.
 */
public class Data {
 private Content content;
 private Opens opens;
 /**
  * Kept as a plain int with no conversion. An unset value reads as 0, and the class cannot tell
  * that apart from a real 0.
  */
 private int time;
 private String version;

 public String getVersion() {
	 return version;
 }

 public void setVersion(String version) {
	 this.version = version;
 }

 public void setTime(int time) {
	 this.time = time;
 }

 public void setContent(Content content) {
	 this.content = content;
 }

 public void setOpens(Opens opens) {
	 this.opens = opens;
 }

 public int getTime() {
	 return time;
 }

 public Content getContent() {
	 return content;
 }

 public Opens getOpens() {
	 return opens;
 }
}

/**
 * Every field here except chick is a String. Any value a caller treats as a number has to be
 * parsed from text by that caller, and a null field must be checked before parsing.
 */
public class Content {
 private String jieshushijian;
 private String phone;
 private String images;
 private String fanhuanhuoyuedu_is;
 private String fanhuanhuoyuedu;
 private String fanhuanjifen_is;
 private String fanhuanjifen;
 private String jiaofeishijian;
 private String account;
 /**
  * Null until setChick runs. getChick returns the stored list itself, not a copy, so adding or
  * removing entries through the returned list changes this object.
  */
 private List<Chick> chick;
 private String free_cash_deposit;
 private String fee;
 private String recharge_id;
 private String suodingqixian;
 private String daoqiyujiduixian;
 private String order_sn;
 private String typename;
 private String order_youshangjiao;

 public String getTypename() {
	 return typename;
 }

 public void setTypename(String typename) {
	 this.typename = typename;
 }

 public String getJieshushijian() {
	 return jieshushijian;
 }

 public void setJieshushijian(String jieshushijian) {
	 this.jieshushijian = jieshushijian;
 }

 public void setRecharge_id(String recharge_id) {
	 this.recharge_id = recharge_id;
 }

 public String getRecharge_id() {
	 return recharge_id;
 }

 public void setPhone(String phone) {
	 this.phone = phone;
 }

 public String getAccount() {
	 return account;
 }

 public void setAccount(String account) {
	 this.account = account;
 }

 public String getPhone() {
	 return phone;
 }

 public void setFee(String fee) {
	 this.fee = fee;
 }

 public String getFee() {
	 return fee;
 }

 public void setFree_cash_deposit(String free_cash_deposit) {
	 this.free_cash_deposit = free_cash_deposit;
 }

 public String getFree_cash_deposit() {
	 return free_cash_deposit;
 }

 public void setImages(String images) {
	 this.images = images;
 }

 public String getImages() {
	 return images;
 }

 public void setFanhuanhuoyuedu_is(String fanhuanhuoyuedu_is) {
	 this.fanhuanhuoyuedu_is = fanhuanhuoyuedu_is;
 }

 public String getFanhuanhuoyuedu_is() {
	 return fanhuanhuoyuedu_is;
 }

 public void setFanhuanjifen_is(String fanhuanjifen_is) {
	 this.fanhuanjifen_is = fanhuanjifen_is;
 }

 public String getFanhuanjifen_is() {
	 return fanhuanjifen_is;
 }

 public void setFanhuanhuoyuedu(String fanhuanhuoyuedu) {
	 this.fanhuanhuoyuedu = fanhuanhuoyuedu;
 }

 public String getFanhuanhuoyuedu() {
	 return fanhuanhuoyuedu;
 }

 public void setFanhuanjifen(String fanhuanjifen) {
	 this.fanhuanjifen = fanhuanjifen;
 }

 public String getFanhuanjifen() {
	 return fanhuanjifen;
 }

 public void setDaoqiyujiduixian(String daoqiyujiduixian) {
	 this.daoqiyujiduixian = daoqiyujiduixian;
 }

 public String getDaoqiyujiduixian() {
	 return daoqiyujiduixian;
 }

 public void setOrder_youshangjiao(String order_youshangjiao) {
	 this.order_youshangjiao = order_youshangjiao;
 }

 public String getOrder_youshangjiao() {
	 return order_youshangjiao;
 }

 public void setJiaofeishijian(String jiaofeishijian) {
	 this.jiaofeishijian = jiaofeishijian;
 }

 public String getJiaofeishijian() {
	 return jiaofeishijian;
 }

 public void setSuodingqixian(String suodingqixian) {
	 this.suodingqixian = suodingqixian;
 }

 public String getSuodingqixian() {
	 return suodingqixian;
 }

 public void setOrder_sn(String order_sn) {
	 this.order_sn = order_sn;
 }

 public String getOrder_sn() {
	 return order_sn;
 }

 public void setChick(List<Chick> chick) {
	 this.chick = chick;
 }

 public List<Chick> getChick() {
	 return chick;
 }
}

/**
 * Holds descs, check_id and order_id, all as strings. Nothing in this class links order_id to
 * Content's order_sn, so any match between them is up to the code that fills both.
 */
public class Chick {
 private String descs;
 private String check_id;
 private String order_id;

 public void setDescs(String descs) {
	 this.descs = descs;
 }

 public void setCheck_id(String check_id) {
	 this.check_id = check_id;
 }

 public void setOrder_id(String order_id) {
	 this.order_id = order_id;
 }

 public String getDescs() {
	 return descs;
 }

 public String getCheck_id() {
	 return check_id;
 }

 public String getOrder_id() {
	 return order_id;
 }
}

/**
 * openAll is a single String. This class gives its value no meaning and applies no default, so it
 * stays null until setOpenAll runs.
 */
public class Opens {
 private String openAll;

 public void setOpenAll(String openAll) {
	 this.openAll = openAll;
 }

 public String getOpenAll() {
	 return openAll;
 }
}
}
