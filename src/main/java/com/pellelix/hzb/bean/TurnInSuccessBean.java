package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

/** 汇赚宝转入/转出结果 UserHzb.HzbIn / HzbOut (只看 ret/msg) */
public class TurnInSuccessBean extends BaseBean {
}
