package com.pellelix.hzb.base;

import java.io.Serializable;

/**
 * 接口返回中data节点的父类；content由子类按各自的结构声明
 */
public class BaseDataBean implements Serializable {
}
