package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

/**
 * First answer of SignNew.StartSign: only ret and msg are read (200 goes on, 401 leaves).
 */
public class StartSignBean extends BaseBean {
}
