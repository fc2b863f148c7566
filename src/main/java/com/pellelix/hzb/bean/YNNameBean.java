/*
 * Holds the parsed reply of a real-name query. The outer bean carries the base reply fields plus
 * data, data carries a content object, and content holds the real-name and pay-password flags with
 * the name and card number. Both nested types are inner, not static, classes, so each instance
 * belongs to an enclosing YNNameBean.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;

public class YNNameBean extends BaseBean implements Serializable{
	private YNNameBeanContent data;

	public YNNameBeanContent getData() {
		return data;
	}

	public void setData(YNNameBeanContent data) {
		this.data = data;
	}

	public class YNNameDetailedBean implements Serializable {
		private int is_realname;
		private int is_paypasswd;
		private String real_name;
		private String card_number;

		public void setIs_realname(int is_realname) {
			this.is_realname = is_realname;
		}

		public int getIs_realname() {
			return is_realname;
		}

		public void setIs_paypasswd(int is_paypasswd) {
			this.is_paypasswd = is_paypasswd;
		}

		public int getIs_paypasswd() {
			return is_paypasswd;
		}

		public void setReal_name(String real_name) {
			this.real_name = real_name;
		}

		public String getReal_name() {
			return real_name;
		}

		public void setCard_number(String card_number) {
			this.card_number = card_number;
		}

		public String getCard_number() {
			return card_number;
		}



	}

	/**
	 * Only links the outer bean to the detail fields, giving the path getData().getContent().
	 */
	public class YNNameBeanContent extends BaseDataBean {
		private YNNameDetailedBean content;

		public YNNameDetailedBean getContent() {
			return content;
		}

		public void setContent(YNNameDetailedBean content) {
			this.content = content;
		}
	}
}
