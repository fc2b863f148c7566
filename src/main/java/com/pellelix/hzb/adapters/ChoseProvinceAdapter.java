package com.pellelix.hzb.adapters;

import android.content.Context;

import com.pellelix.hzb.bean.ChoseProvinceBean;

import java.util.List;

/**
 * 选择省份列表：显示省份名
 */
public class ChoseProvinceAdapter extends ChoseNameAdapter<ChoseProvinceBean.DataBean.ContentBean.ProvinceBean> {

    public ChoseProvinceAdapter(Context ctx) {
        super(ctx);
    }

    public void setList(List<ChoseProvinceBean.DataBean.ContentBean.ProvinceBean> list) {
        setItems(list);
    }

    @Override
    protected String getName(ChoseProvinceBean.DataBean.ContentBean.ProvinceBean item) {
        return item.getProvinceName();
    }
}
