package com.pellelix.hzb.event;

/**
 * @Description: 发起支付前post的事件，支付结果页据此决定返回到哪一类订单
 */
public class PayResultBackEvent {

	private OrderType orderType;

	public OrderType getOrderType() {
		return orderType;
	}

	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}

	public enum OrderType {
		ORDER_TYPE_BAINA,
		ORDER_TYPE_LIFE_CHARGE_MOBILE,
		ORDER_TYPE_LIFE_CHARGE_OTHER,
		ORDER_TYPE_OFFLINE_BAINA,
		ORDER_TYPE_OFFLINE_SHOPPING,
		ORDER_TYPE_SHOPPING
	}
}
