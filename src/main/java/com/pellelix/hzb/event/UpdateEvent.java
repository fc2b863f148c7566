package com.pellelix.hzb.event;

/**
 * @Description: post是否有新版本的事件
 */
public class UpdateEvent {

	private boolean isForce;

	public UpdateEvent(boolean isForce) {
		super();
		this.isForce = isForce;
	}

	/**
	 * @return Returns the isForce.
	 */
	public boolean isForce() {
		return isForce;
	}

	/**
	 * @param isForce
	 *            The isForce to set.
	 */
	public void setForce(boolean isForce) {
		this.isForce = isForce;
	}
}
