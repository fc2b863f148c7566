package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

/**
 * Answer of Usertask.End: only ret and msg are read.
 */
public class TaskBean extends BaseBean {
}
