package com.pellelix.hzb.adapters;

import android.content.Context;

import com.pellelix.hzb.bean.ChosePaymentTypeBean;

import java.util.List;

/**
 * 缴费类型列表：显示缴费类型名（水费、电费…）
 */
public class ChosePaymentTypeAdapter extends ChoseNameAdapter<ChosePaymentTypeBean.DataBean.ContentBean> {

    public ChosePaymentTypeAdapter(Context ctx) {
        super(ctx);
    }

    public void setList(List<ChosePaymentTypeBean.DataBean.ContentBean> list) {
        setItems(list);
    }

    @Override
    protected String getName(ChosePaymentTypeBean.DataBean.ContentBean item) {
        return item.getPayProjectName();
    }
}
