/*
 * Collects the values of a recharge order in one Serializable holder. Nineteen fields come in
 * through the long constructor or the setters, and four more (order_sn, deposit, payment_type,
 * account_type) can be filled only by setters or, for account_type, by direct access within the
 * package. The four start as empty strings, so their getters return "" rather than null until set,
 * while the other nineteen start null under the no-argument constructor.
 */
package com.pellelix.hzb.bean;

import java.io.Serializable;

public class ELifeBeforeOrderData implements Serializable{

	private String account;//产品信息
	private String prePaidFlag;
	private String product_info;
	private String productname;//充值类型
	private String provname;
	private String province;
	private String cityname;//城市名
	private String cityid;//城市id
	private String corpid;//运营商
	private String corpname;
	/**
	 * The name recharge_ype is used the same way by the field, its getter, its setter and the
	 * toString label, so a rename has to change all four together.
	 */
	private String recharge_ype;
	private String typename;//面额
	private String fee;//充值成本
	private String recharge_way;//交易方式
	private String contractid;
	private String packageid;//策略ID
	private String pay_id;
	private String smscode;
	private String account_name;
	
	/**
	 * Starts as "" so a check such as getOrder_sn().isEmpty() works before a value is set; passing
	 * null to the setter brings back the null case.
	 */
	private String order_sn = "";//交易单号
	private String deposit = "";//交易金额
	private String payment_type = "";//支付方式
	/**
	 * Package access: classes in com.pellelix.hzb.bean can change it without going through the
	 * setter.
	 */
	String account_type = "";
	
	
	
	public String getAccount_type() {
		return account_type;
	}
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}
	/**
	 * Leaves the nineteen main fields null and the four trailing fields as "".
	 */
	public ELifeBeforeOrderData() {
		super();
	}
	/**
	 * Copies each argument into the field of the same name; it does not touch order_sn, deposit,
	 * payment_type or account_type, which keep "". Every parameter is a String in a fixed order,
	 * so swapping two, such as cityname and cityid, still compiles and stores them in the wrong
	 * fields.
	 */
	public ELifeBeforeOrderData(String account, String prePaidFlag,
								String product_info, String productname, String provname, String province,
								String cityname, String cityid, String corpid, String corpname,
								String recharge_ype, String typename, String fee, String recharge_way,
								String contractid, String packageid, String pay_id, String smscode,
								String account_name) {
		super();
		this.account = account;
		this.prePaidFlag = prePaidFlag;
		this.product_info = product_info;
		this.productname = productname;
		this.provname = provname;
		this.province = province;
		this.cityname = cityname;
		this.cityid = cityid;
		this.corpid = corpid;
		this.corpname = corpname;
		this.recharge_ype = recharge_ype;
		this.typename = typename;
		this.fee = fee;
		this.recharge_way = recharge_way;
		this.contractid = contractid;
		this.packageid = packageid;
		this.pay_id = pay_id;
		this.smscode = smscode;
		this.account_name = account_name;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getPrePaidFlag() {
		return prePaidFlag;
	}
	public void setPrePaidFlag(String prePaidFlag) {
		this.prePaidFlag = prePaidFlag;
	}
	public String getProduct_info() {
		return product_info;
	}
	public void setProduct_info(String product_info) {
		this.product_info = product_info;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getProvname() {
		return provname;
	}
	public void setProvname(String provname) {
		this.provname = provname;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public String getCityid() {
		return cityid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public String getCorpid() {
		return corpid;
	}
	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}
	public String getCorpname() {
		return corpname;
	}
	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}
	public String getRecharge_ype() {
		return recharge_ype;
	}
	public void setRecharge_ype(String recharge_ype) {
		this.recharge_ype = recharge_ype;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getRecharge_way() {
		return recharge_way;
	}
	public void setRecharge_way(String recharge_way) {
		this.recharge_way = recharge_way;
	}
	public String getContractid() {
		return contractid;
	}
	public void setContractid(String contractid) {
		this.contractid = contractid;
	}
	public String getPackageid() {
		return packageid;
	}
	public void setPackageid(String packageid) {
		this.packageid = packageid;
	}
	public String getPay_id() {
		return pay_id;
	}
	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}
	public String getSmscode() {
		return smscode;
	}
	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}
	public String getAccount_name() {
		return account_name;
	}
	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getDeposit() {
		return deposit;
	}
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	public String getPayment_type() {
		return payment_type;
	}
	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}
	@Override
	public String toString() {
		// Builds comma-separated name=value pairs with no spaces, starting with "account="; a null
		// field prints as the word null, as in ",fee=null,recharge_way=". It prints only the
		// nineteen constructor fields, leaving out order_sn, deposit, payment_type and
		// account_type.
		return "account=" + account + ",prePaidFlag="
				+ prePaidFlag + ",product_info=" + product_info + ",productname=" + productname
				+ ",provname=" + provname + ",province=" + province + ",cityname=" + cityname
				+ ",cityid=" + cityid + ",corpid=" + corpid + ",corpname=" + corpname  + ",recharge_ype="
				+ recharge_ype + ",typename=" + typename + ",fee=" + fee
				+ ",recharge_way=" + recharge_way + ",contractid=" + contractid+ ",packageid=" + packageid + ",pay_id="
				+ pay_id + ",smscode=" + smscode + ",account_name="+ account_name;
	}
	
	
	
	
	
}
