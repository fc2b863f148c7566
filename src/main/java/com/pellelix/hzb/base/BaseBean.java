package com.pellelix.hzb.base;

import java.io.Serializable;

/**
 * 所有接口返回的公共部分：ret（200成功，401登录失效，440强制更新，420无数据）和msg；data由子类声明
 */
public class BaseBean implements Serializable {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
