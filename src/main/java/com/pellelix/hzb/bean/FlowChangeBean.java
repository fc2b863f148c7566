/*
 * Holds a response whose data wraps a Content object. Content keeps goods price, shipping fee and
 * bonus, each both as a raw value and as a preformatted string, plus a need string and a list of
 * ShippingList groups. Each ShippingList pairs an id with a list of FlowCheckOutBean.Shipping
 * entries.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FlowChangeBean extends BaseBean {
	private Data data;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	/**
	 * Data does not implement Serializable, while Content and ShippingList declare it. Content can
	 * be passed on its own where a Serializable is required, but Data cannot.
	 */
	public static class Data {
		private Content content;

		public void setContent(Content content) {
			this.content = content;
		}

		public Content getContent() {
			return content;
		}

	}

	public static class ShippingList implements Serializable {
		private String id;

		public void setId(String id) {
			this.id = id;
		}

		public void setList(List<FlowCheckOutBean.Shipping> list) {
			this.list = list;
		}

		public String getId() {
			return id;
		}

		public List<FlowCheckOutBean.Shipping> getList() {
			return list;
		}

		private List<FlowCheckOutBean.Shipping> list;

	}

	public static class Content implements Serializable {

		private String goods_price_formated;
		/**
		 * shipping_fee and goods_price are doubles stored beside separate formatted strings.
		 * Setting one does not update the other, so both must be set to stay consistent.
		 */
		private double shipping_fee;
		private String shipping_fee_formated;
		private String need;
		private double goods_price;
		private String bonus;
		private String bonus_formated;
		private List<ShippingList> shipping_list;

		public void setGoods_price_formated(String goods_price_formated) {
			this.goods_price_formated = goods_price_formated;
		}

		public void setShipping_fee_formated(String shipping_fee_formated) {
			this.shipping_fee_formated = shipping_fee_formated;
		}

		public void setBonus_formated(String bonus_formated) {
			this.bonus_formated = bonus_formated;
		}

		public void setGoods_price(double goods_price) {
			this.goods_price = goods_price;
		}

		public void setShipping_fee(double shipping_fee) {
			this.shipping_fee = shipping_fee;
		}

		public void setBonus(String bonus) {
			this.bonus = bonus;
		}

		public void setNeed(String need) {
			this.need = need;
		}

		public void setShipping_list(List<ShippingList> shipping_list) {
			this.shipping_list = shipping_list;
		}

		public String getGoods_price_formated() {
			return goods_price_formated;
		}

		public String getShipping_fee_formated() {
			return shipping_fee_formated;
		}

		public String getBonus_formated() {
			return bonus_formated;
		}

		public double getGoods_price() {
			return goods_price;
		}

		public double getShipping_fee() {
			return shipping_fee;
		}

		public String getBonus() {
			return bonus;
		}

		public String getNeed() {
			return need;
		}

		public List<ShippingList> getShipping_list() {
			return shipping_list;
		}

	}
}
