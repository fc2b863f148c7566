package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pellelix.hzb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机充值页号码输入框的历史号码下拉（号码形如 "138 0013 8000"）：只列出以已输入数字开头的号码；
 * 点行尾的删除把号码从下拉中去掉，并把它在历史列表中的位置告诉 OnPhoneNumDel。
 */
public class TelePhoneRateAdapter extends BaseAdapter implements Filterable {

    public interface OnPhoneNumDel {
        void OnDel(int position);
    }

    private List<String> phones;
    private List<String> shown;
    private LayoutInflater mInflater;
    private OnPhoneNumDel listener;
    private Filter filter;

    public TelePhoneRateAdapter(List<String> phones, Context context) {
        this.phones = phones == null ? new ArrayList<String>() : phones;
        this.shown = new ArrayList<>(this.phones);
        mInflater = LayoutInflater.from(context);
    }

    public void setListener(OnPhoneNumDel listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public String getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_phone_history, parent, false);
            holder = new ViewHolder();
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String phone = shown.get(position);
        holder.tv_phone.setText(phone);
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = phones.indexOf(phone);
                phones.remove(phone);
                shown.remove(phone);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.OnDel(index);
                }
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String typed = constraint == null ? "" : constraint.toString().replace(" ", "");
                    List<String> matched = new ArrayList<>();
                    for (String phone : new ArrayList<>(phones)) {
                        if (phone.replace(" ", "").startsWith(typed)) {
                            matched.add(phone);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matched;
                    results.count = matched.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    shown = results.values == null ? new ArrayList<String>() : (List<String>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return filter;
    }

    class ViewHolder {
        private TextView tv_phone;
        private TextView tv_del;
    }
}
