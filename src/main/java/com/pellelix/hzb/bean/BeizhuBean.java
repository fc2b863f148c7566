package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

/**
 * Line.AddRemark 的返回：只看 ret 和 msg
 */
public class BeizhuBean extends BaseBean {
}
