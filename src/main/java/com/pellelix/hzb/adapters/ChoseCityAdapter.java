package com.pellelix.hzb.adapters;

import android.content.Context;

import com.pellelix.hzb.bean.ChoseCityBean;

import java.util.List;

/**
 * 选择城市列表：显示城市名
 */
public class ChoseCityAdapter extends ChoseNameAdapter<ChoseCityBean.DataBean.ContentBean.CityBean> {

    public ChoseCityAdapter(Context ctx) {
        super(ctx);
    }

    public void setList(List<ChoseCityBean.DataBean.ContentBean.CityBean> list) {
        setItems(list);
    }

    @Override
    protected String getName(ChoseCityBean.DataBean.ContentBean.CityBean item) {
        return item.getCityName();
    }
}
