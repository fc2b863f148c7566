/*
 * Holds a response whose data, a BaseDataBean subclass, carries a content object with a single url
 * string.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

public class GeeTestBean extends BaseBean {
	GeeTestDada data;

	public GeeTestDada getData() {
		return data;
	}

	public void setData(GeeTestDada data) {
		this.data = data;
	}

	public class GeeTestDada extends BaseDataBean {
		private GeetTestContent content;

		public GeetTestContent getContent() {
			return content;
		}

		public void setContent(GeetTestContent content) {
			this.content = content;
		}

		public class GeetTestContent {
			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			/**
			 * Defaults to "", so getUrl returns an empty string rather than null unless
			 * setUrl(null) is called.
			 */
			String url="";

		}

	}


}
