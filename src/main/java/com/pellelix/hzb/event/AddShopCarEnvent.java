/*
 * An empty marker event: its type alone is the signal, so it has no fields.
 */
package com.pellelix.hzb.event;

/**
 * 该类是加入购物车角标监听事件的
 */
public class AddShopCarEnvent {

    public AddShopCarEnvent(){

    }
}
