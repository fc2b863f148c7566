package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

/** 只关心 ret/msg 的操作结果 (购物车修改、交易协议同意) */
public class ModifyShoppingCarBean extends BaseBean {
}
