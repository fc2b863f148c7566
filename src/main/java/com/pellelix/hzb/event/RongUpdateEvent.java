package com.pellelix.hzb.event;

/**
 * @Description: 融云状态变化的事件（tag见SealConst，如更新红点、被踢下线），object为附带的数据
 */
public class RongUpdateEvent {

	private int tag;
	private Object object;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
