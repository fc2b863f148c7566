package com.pellelix.hzb.event;

/**
 * @Description: 收到友盟自定义消息的事件，custom为消息内容
 */
public class UmengEvent {

	private String custom;

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}
}
