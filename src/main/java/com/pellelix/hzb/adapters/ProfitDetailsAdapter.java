package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.ProfitDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇赚宝收益明细列表: 每行显示日期和当日收益
 */
public class ProfitDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<ProfitDetailsBean.DataBean.ContentBean.DescBean> list = new ArrayList<>();

    public ProfitDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * 保存调用方的列表并立即刷新
     */
    public void setList(List<ProfitDetailsBean.DataBean.ContentBean.DescBean> list) {
        this.list = list == null ? new ArrayList<ProfitDetailsBean.DataBean.ContentBean.DescBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_profit_details, null, false);
            holder = new ViewHolder();
            holder.tv_profit_time = (TextView) convertView.findViewById(R.id.tv_profit_time);
            holder.tv_profit_money = (TextView) convertView.findViewById(R.id.tv_profit_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProfitDetailsBean.DataBean.ContentBean.DescBean bean = list.get(position);
        holder.tv_profit_time.setText(bean.getTime() == null ? "" : bean.getTime());
        holder.tv_profit_money.setText(bean.getMoney() == null ? "" : bean.getMoney());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_profit_time;
        TextView tv_profit_money;
    }
}
