package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活缴费各选择页（省份、城市、缴费类型、缴费单位、账单）共用的列表适配器：
 * 每行一个 item_chosecity，tv_name 显示子类给出的文字。
 */
public abstract class ChoseNameAdapter<T> extends BaseAdapter {

    protected Context context;
    private LayoutInflater mInflater;
    private List<T> list = new ArrayList<>();

    public ChoseNameAdapter(Context ctx) {
        context = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * 换成新的列表（null 视为空列表）并刷新
     */
    protected void setItems(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /**
     * 一行显示的文字
     */
    protected abstract String getName(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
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
            convertView = mInflater.inflate(R.layout.item_chosecity, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        T item = list.get(position);
        String name = item == null ? null : getName(item);
        viewHolder.tv_name.setText(name == null ? "" : name);
        return convertView;
    }

    class ViewHolder {
        private TextView tv_name;
    }
}
