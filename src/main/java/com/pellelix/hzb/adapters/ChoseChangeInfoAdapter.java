/*
 * Shows a one-text-per-row list. It draws from one of two lists, card products or pay modes, and
 * the boolean passed to the constructor decides which one. Each setter replaces its list and
 * refreshes the view. getCount turns any null list into an empty one before choosing which size to
 * report.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.ChangeInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ChoseChangeInfoAdapter extends BaseAdapter {


    private List<ChangeInfoBean.CardBean> list;//商品类型
    private List<ChangeInfoBean.PayModeBean> payModeBeanList;
    private LayoutInflater mInflater;
    /**
     * Fixed at construction: true drives count and rows from list (product names), false from
     * payModeBeanList (pay mode names).
     */
    private boolean isChooseGoodsType;

    private Context context;

    public void setList(List<ChangeInfoBean.CardBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setPayModeBeanList(List<ChangeInfoBean.PayModeBean> payModeBeanList) {
        this.payModeBeanList = payModeBeanList;
        notifyDataSetChanged();
    }

    public ChoseChangeInfoAdapter(Context ctx, boolean isChooseGoodsType) {
        context = ctx;
        mInflater = LayoutInflater.from(ctx);
        this.isChooseGoodsType = isChooseGoodsType;
    }

    @Override
    public int getCount() {
        // Both lists are normalised here because getCount runs before any getView, so getView
        // never sees a null list.
        if (list == null) {
            list = new ArrayList();
        }

        if (payModeBeanList == null) {
            payModeBeanList = new ArrayList();
        }
        if (isChooseGoodsType) {

            return list.size();

        } else {

            return payModeBeanList.size();

        }
    }

    @Override
    public Object getItem(int position) {

        // Always returns null, so a caller must map a clicked position back to its own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_chosecity, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (isChooseGoodsType) {

            // Card entries are used without a null check, unlike pay mode entries below.
            ChangeInfoBean.CardBean bean = list.get(position);
            viewHolder.tv_name.setText(bean.getProductName());

        } else {

            // When the entry or its name is null, setText is skipped, so a recycled row keeps
            // whatever name it showed before.
            if (payModeBeanList.get(position) != null && payModeBeanList.get(position).getPayModeName() != null) {

                viewHolder.tv_name.setText(payModeBeanList.get(position).getPayModeName());

            }

        }

        return convertView;
    }

    class ViewHolder {


        private TextView tv_name;


    }
}
