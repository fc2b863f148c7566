/*
 * Holds a response with a numeric result code, a message and a Data payload; Data carries a
 * version, an integer time, an Opens switch and a list of Content entries, each with its own list
 * of Chick records. It does not extend BaseBean, so ret and msg are declared here rather than
 * inherited. Data, Content, Chick and Opens are inner (non-static) classes, so each instance needs
 * an enclosing ELifeBean, as in bean.new Content().
 */
package com.pellelix.hzb.bean;

import java.util.List;

public class ELifeBean {

	/**
	 * A primitive int, so it reads 0 until set, and an unset code cannot be told apart from an
	 * explicit 0.
	 */
	private int ret;
	private Data data;
	private String msg;
	
	public void setRet(int ret) {
		this.ret = ret;
	}
	public int getRet() {
		return this.ret;
	}

	public void setData(Data data) {
		this.data = data;
	}
	public Data getData() {
		return this.data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return this.msg;
	}

	public class Data {
		private String version;
		/**
		 * An int while version is text; the two are set independently and nothing here relates
		 * them.
		 */
		private int time;
		private List<Content> content;
		private Opens opens;

		public void setVersion(String version) {
			this.version = version;
		}

		public String getVersion() {
			return this.version;
		}

		public void setTime(int time) {
			this.time = time;
		}

		public int getTime() {
			return this.time;
		}

		public void setContent(List<Content> content) {
			this.content = content;
		}

		public List<Content> getContent() {
			return this.content;
		}

		public void setOpens(Opens opens) {
			this.opens = opens;
		}

		public Opens getOpens() {
			return this.opens;
		}

	}

	public class Content {
		/**
		 * Amounts and limits are held as text, so parse before comparing: as strings,
		 * "100".compareTo("50") is negative because '1' sorts before '5'.
		 */
		private String fee;//面值
		private String free_cash_deposit;//免押金充值限制
		private String images;//图片
		private String order_youshangjiao;//N  订单描述
		/**
		 * Null until setChick is called; getChick hands back this same list, not a copy.
		 */
		private List<Chick> chick;
		private String phone;//手机号
		private String recharge_id;//唯一标识id,下单接口使用,
		private String typename;//描述

		public String getTypename() {
			return typename;
		}

		public void setTypename(String typename) {
			this.typename = typename;
		}

		public void setRecharge_id(String recharge_id) {
			this.recharge_id = recharge_id;
		}

		public String getRecharge_id() {
			return this.recharge_id;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getPhone() {
			return this.phone;
		}

		public void setFee(String fee) {
			this.fee = fee;
		}

		public String getFee() {
			return this.fee;
		}

		public void setFree_cash_deposit(String free_cash_deposit) {
			this.free_cash_deposit = free_cash_deposit;
		}

		public String getFree_cash_deposit() {
			return this.free_cash_deposit;
		}

		public void setImages(String images) {
			this.images = images;
		}

		public String getImages() {
			return this.images;
		}

		public void setOrder_youshangjiao(String order_youshangjiao) {
			this.order_youshangjiao = order_youshangjiao;
		}

		public String getOrder_youshangjiao() {
			return this.order_youshangjiao;
		}

		public void setChick(List<Chick> chick) {
			this.chick = chick;
		}

		public List<Chick> getChick() {
			return this.chick;
		}

	}

	public class Chick {
		private String order_id;
		private String descs;
		/**
		 * A primitive int that reads 0 if never set, while order_id and descs read null.
		 */
		private int check_id;

		public void setDescs(String descs) {
			this.descs = descs;
		}

		public String getDescs() {
			return this.descs;
		}

		public void setCheck_id(int check_id) {
			this.check_id = check_id;
		}

		public int getCheck_id() {
			return this.check_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getOrder_id() {
			return this.order_id;
		}

	}

	public class Opens {
		/**
		 * Plain text with no parsing here; any on or off reading is left to the caller, and it is
		 * null when never set.
		 */
		private String openAll;

		public void setOpenAll(String openAll) {
			this.openAll = openAll;
		}

		public String getOpenAll() {
			return this.openAll;
		}

	}

}
