/*
 * Wraps a response whose data extends BaseDataBean. Its content holds two ConfigEntity name/value
 * pairs, min_red_campbell_turn_money and red_campbell_turn_money.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

public class Exchange2MoneyBean extends BaseBean {
	private Exchange2MoneyData data;

	public Exchange2MoneyData getData() {
		return data;
	}

	public void setData(Exchange2MoneyData data) {
		this.data = data;
	}

	/**
	 * A single setting stored as a name and a value, both strings. Any number held in value must
	 * be parsed by the caller.
	 */
	public static class ConfigEntity {
		private String name;
		private String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static class Exchange2MoneyData extends BaseDataBean {
		private Exchange2MoneyContent content;

		public Exchange2MoneyContent getContent() {
			return content;
		}

		public void setContent(Exchange2MoneyContent content) {
			this.content = content;
		}
	}

	public static class Exchange2MoneyContent {
		/**
		 * Either entry is null until set. Calling getValue on an unset entry, for example
		 * getMin_red_campbell_turn_money().getValue(), throws a NullPointerException.
		 */
		private ConfigEntity min_red_campbell_turn_money;

		public ConfigEntity getMin_red_campbell_turn_money() {
			return min_red_campbell_turn_money;
		}

		public void setMin_red_campbell_turn_money(ConfigEntity min_red_campbell_turn_money) {
			this.min_red_campbell_turn_money = min_red_campbell_turn_money;

		}

		private ConfigEntity red_campbell_turn_money;

		public ConfigEntity getRed_campbell_turn_money() {
			return red_campbell_turn_money;
		}

		public void setRed_campbell_turn_money(ConfigEntity red_campbell_turn_money) {
			this.red_campbell_turn_money = red_campbell_turn_money;
		}


	}

}
