/*
 * Holds a response whose outer bean extends BaseBean and whose data, a BaseDataBean subclass,
 * carries a content object with one msg string. All nested classes are static, and msg stays null
 * until it is set.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

public class GetCollectionBean extends BaseBean {
	private GetCollectionData data;

	public void setData(GetCollectionData data) {
		this.data = data;
	}

	public GetCollectionData getData() {
		return data;
	}

	public static class GetCollectionData extends BaseDataBean {
		private GetCollectionContent content;

		public void setContent(GetCollectionContent content) {
			this.content = content;
		}

		public GetCollectionContent getContent() {
			return content;
		}

	}

	public static class GetCollectionContent {
		private String msg;

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getMsg() {
			return msg;
		}

	}
}
