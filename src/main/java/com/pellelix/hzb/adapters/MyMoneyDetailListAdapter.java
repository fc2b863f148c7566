/*
 * Adapter for a pinned-section list of money records that puts a month header row before each
 * month's records. setDataList sorts the incoming records newest first by change_time and then
 * builds a new list. That list contains a synthetic header item, with listType 1 and the formatted
 * month in change_time, wherever the month changes. getItemViewType returns each item's listType,
 * and isItemViewTypePinned pins type 1, so the headers stick to the top while scrolling. getView
 * builds a plain text row for headers and an inflated detail row for records. In a detail row, the
 * amount field is chosen by the constructor's type, the icon by change_type, and the source badge
 * by platform.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.MoneyDetailBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.view.PinnedSectionListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyMoneyDetailListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
    private Context context;
    private List<MoneyDetailBean.MoneyDetailContent> dataList;
    /**
     * Chooses the amount shown in each record row: 0 shows user_money, 1 shows pay_points, and any
     * other value leaves the amount text as inflated.
     */
    private int type;

    private final String PLATFORM_TAG_3658 = "3658mall";
    private final String PLATFORM_TAG_YO8 = "yo8";





    public MyMoneyDetailListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Returns a new list and leaves the field untouched; a null input gives an empty list. The
     * input list itself is reordered in place by Collections.sort.
     */
    private List<MoneyDetailBean.MoneyDetailContent> sortDataByTime(List<MoneyDetailBean.MoneyDetailContent> dataList) {
        List<MoneyDetailBean.MoneyDetailContent> sortedList = new ArrayList<>();
        if (dataList != null) {
            //按照日期降序排列
            Collections.sort(dataList, new Comparator<MoneyDetailBean.MoneyDetailContent>() {
                @Override
                public int compare(MoneyDetailBean.MoneyDetailContent lhs, MoneyDetailBean.MoneyDetailContent rhs) {

                    // Compares change_time as strings with the arguments reversed, so the order is
                    // descending; this matches numeric order when all timestamps have the same
                    // number of digits.
                    return rhs.getChange_time().compareTo(lhs.getChange_time());
                }
            });
            //更加月份生成时间段
            String lastMonth = "";
            // Headers depend on the order: one is added only when a record's month differs from
            // the previous record's, so after the descending sort each month gets exactly one
            // header.
            for (int i = 0; i < dataList.size(); i++) {
                SimpleDateFormat sf2 = new SimpleDateFormat("yyyy" + context.getString(R.string.year)
                        + "MM" + context.getString(R.string.month));
                // change_time is in seconds, and appending "000" turns it into milliseconds, for
                // example "1234" becomes 1234000. A value that is not numeric throws
                // NumberFormatException, and here nothing catches it before it leaves setDataList.
                String tmp = sf2.format(Long.parseLong(dataList.get(i).getChange_time()+"000"));
                if (tmp != null && !tmp.equals(lastMonth)) {
                    //拆分时间，单独作为一项
                    MoneyDetailBean.MoneyDetailContent content = new MoneyDetailBean.MoneyDetailContent();
                    // The header reuses change_time to carry its display text, which getView shows
                    // as-is for type 1 rows.
                    content.setChange_time(tmp);
                    content.setListType(1);
                    sortedList.add(content);
                }
                // Every record follows its header, so the new list has one entry per record plus
                // one per distinct month.
                sortedList.add(dataList.get(i));
                lastMonth = tmp;
            }
        }

        return sortedList;
    }


    public List<MoneyDetailBean.MoneyDetailContent> getDataList() {
        if (dataList == null){
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public void setDataList(List<MoneyDetailBean.MoneyDetailContent> dataList) {
        // Stores the sorted list with its headers in place of the given list, so getItem and
        // getCount include the header rows.
        this.dataList = sortDataByTime(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getListType();
    }

    @Override
    public int getViewTypeCount() {
        // Every listType returned by getItemViewType must be 0 or 1, because the list was told
        // there are two view types.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1 ;
    }

    @Override
    public int getCount() {
        return getDataList().size();
    }

    @Override
    public Object getItem(int position) {
        return getDataList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.i("PinnedSectionListView getView " + position + " count is " + this.getCount());
        View view;
        // Neither branch uses convertView; every call builds a new view.
        if (this.getDataList().get(position).getListType() == 1) {
            // A header row is built in code: a full-width text view with small padding and the
            // activity background colour, placed inside a LinearLayout.
            view =  new LinearLayout(context);
            TextView textView = new TextView(context);
            textView.setText(this.getDataList().get(position).getChange_time());
            int padding = (int) context.getResources().getDimension(R.dimen.view_small_margin);
            textView.setPadding(padding, padding, padding, padding);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setBackgroundColor(context.getResources().getColor(R.color.bg_activity));
            ((LinearLayout) view).addView(textView);

        } else {

            view = LayoutInflater.from(context).inflate(R.layout.item_money_detail_list, null, false);
            ImageView iv_bankitem_banklogo = (ImageView) view.findViewById(R.id.iv_bankitem_banklogo);
            ImageView iv_bankitem_more = (ImageView) view.findViewById(R.id.iv_bankitem_more);
            TextView tv_bankitem_bank_name = (TextView) view.findViewById(R.id.tv_bankitem_bank_name);
            TextView tv_bankitem_cardnum = (TextView) view.findViewById(R.id.tv_bankitem_cardnum);
            TextView tv_money_detail_moneycount = (TextView) view.findViewById(R.id.tv_money_detail_moneycount);
            TextView tv_money_detail_recordstate = (TextView) view.findViewById(R.id.tv_money_detail_recordstate);
            ImageView iv_moneydetail_data_from = (ImageView) view.findViewById(R.id.iv_moneydetail_data_from);

            switch (type) {
                case 0:
                    // parseString turns a null or empty amount into an empty string.
                    tv_money_detail_moneycount.setText(parseString(getDataList().get(position).getUser_money(),""));
                    break;
                case 1:
                    tv_money_detail_moneycount.setText(parseString(getDataList().get(position).getPay_points(),""));
                    break;
                default:
                    break;
            }

            // Each known change_type picks its own icon, and several types share the exchange
            // icon; unlisted codes fall back to the generic icon.
            switch (getDataList().get(position).getChange_type()) {
                case 0://手动调节
                    iv_bankitem_banklogo.setImageResource(R.drawable.icon_home_charge_normal);
                    break;

                case 1://提现明细
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_withdraw);
                    break;
                case 2://派单
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_others);
                    break;
                case 3://任务明细
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_task);
                    break;
                case 4://会员奖励
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_spread);
                    break;
                case 5://消费记录
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_shopping);
                    break;
                case 8://余额兑换
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_exchange);
                    break;
                case 9://红金宝转入余额
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_exchange);
                    break;
                case 10://宝付转入余额
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_collection);
                    break;
                case 14://订单付款
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_frozen);
                    break;
                case 15://兑换平台币
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_exchange);
                    break;
                case 16://提现失败返回
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_exchange);
                    break;
                case 24://分润明细，(订单分成/VIP分润)
                    iv_bankitem_banklogo.setImageResource(R.drawable.icon_item_profit_details);
                    break;
                case 34://线下收款
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_offline);
                    break;
                case 99://体验金场景
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_experience);
                    break;
                default:
                    iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_others);
                    break;
            }

            // The comparison ignores case, and any other platform value, including null, gets the
            // yo8 badge.
            if (PLATFORM_TAG_3658.equalsIgnoreCase(getDataList().get(position).getPlatform())) {
                iv_moneydetail_data_from.setImageResource(R.drawable.ic_data_from_3658);
            } else {
                iv_moneydetail_data_from.setImageResource(R.drawable.ic_data_from_yo8);
            }

            iv_bankitem_more.setVisibility(View.GONE);


            tv_money_detail_moneycount.setVisibility(View.VISIBLE);
            tv_money_detail_recordstate.setVisibility(View.VISIBLE);
            //后台返回的是秒值，补上"000"转成毫秒值
            SimpleDateFormat sf1 = new SimpleDateFormat("yyyy" + context.getString(R.string.year)
                    + "MM" + context.getString(R.string.month)
                    + "dd" + context.getString(R.string.day));
            // A change_time that cannot be parsed is caught and logged, and the date field keeps
            // its inflated text.
            try {
                String time = sf1.format(Long.parseLong(getDataList().get(position).getChange_time()+"000"));
                tv_bankitem_bank_name.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The record-state field is made visible above but is always cleared to empty text.
            tv_money_detail_recordstate.setText("");
            tv_bankitem_cardnum.setText(getDataList().get(position).getChange_desc());

        }

        return view;
    }

    /**
     * Returns def when s is null or empty, otherwise s itself.
     */
    private String parseString(String s,String def) {
        return !TextUtils.isEmpty(s)?s:def;
    }
}
