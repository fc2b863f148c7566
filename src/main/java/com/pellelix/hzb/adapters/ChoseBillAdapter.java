package com.pellelix.hzb.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.ElifecheckuserBean;

import java.util.List;

/**
 * 账单列表：户主名和账单（余额、欠费）
 */
public class ChoseBillAdapter extends ChoseNameAdapter<ElifecheckuserBean.DataBean.ContentBean> {

    public ChoseBillAdapter(Context ctx) {
        super(ctx);
    }

    public void setList_bill(List<ElifecheckuserBean.DataBean.ContentBean> list) {
        setItems(list);
    }

    @Override
    protected String getName(ElifecheckuserBean.DataBean.ContentBean item) {
        return parseName(item.getAccountName()) + context.getString(R.string.bill, item.getBalanceAmount(), item.getBalance());
    }

    private String parseName(String name) {
        return TextUtils.isEmpty(name) ? "" : name + " ";
    }
}
