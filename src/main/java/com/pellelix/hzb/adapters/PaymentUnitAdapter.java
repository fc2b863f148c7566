package com.pellelix.hzb.adapters;

import android.content.Context;

import com.pellelix.hzb.bean.PaymentUnitBean;

import java.util.List;

/**
 * 缴费单位列表：显示单位名
 */
public class PaymentUnitAdapter extends ChoseNameAdapter<PaymentUnitBean.DataBean.ContentBean> {

    public PaymentUnitAdapter(Context ctx) {
        super(ctx);
    }

    public void setList(List<PaymentUnitBean.DataBean.ContentBean> list) {
        setItems(list);
    }

    @Override
    protected String getName(PaymentUnitBean.DataBean.ContentBean item) {
        return item.getPayUnitName();
    }
}
