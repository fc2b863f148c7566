/*
 * Wraps the reply to a user-name edit. The outer bean extends BaseBean and holds an
 * EditUserNameData, which extends BaseDataBean and holds an EditUserNameContent with user_name,
 * msg and is_success.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

public class EditUserNameBean extends BaseBean {
	private EditUserNameData data;

	public EditUserNameData getData() {
		return data;
	}

	public void setData(EditUserNameData data) {
		this.data = data;
	}

	public static class EditUserNameContent {
		private String user_name;

		private String msg;

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		/**
		 * is_success is an int, so an unset field reads as 0. Which values count as success is
		 * decided by the callers, not here.
		 */
		private int is_success;

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public int getIs_success() {
			return is_success;
		}

		public void setIs_success(int is_success) {
			this.is_success = is_success;
		}
	}

	public static class EditUserNameData extends BaseDataBean {
		private EditUserNameContent content;

		public EditUserNameContent getContent() {
			return content;
		}

		public void setContent(EditUserNameContent content) {
			this.content = content;
		}
	}
}
