/*
 * Shows a supplier's account money records as a paged list grouped under pinned month headers.
 * initViews reads the "mode" extra to pick the record type and whether the filter radio group is
 * shown, then getRecordList requests the first page. Each successful reply advances the shared
 * page counter. Changing the filter resets page to 0 and reloads, and scrolling to the bottom
 * calls onLoadMore, which fetches the next page and appends it. Every time data arrives, the
 * adapter re-sorts the whole list newest first and inserts a month header row wherever the month
 * changes.
 */
package com.pellelix.hzb.suppackage.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MoneyDetailBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.PinnedSectionListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 资金明细
 */
public class SupplierMoneyDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AbsListView.OnScrollListener {
    private RadioGroup radioGroup;
    private PinnedSectionListView listView;
    private SupplierMoneyDetailAdapter adapter;
    /**
     * Holds the pull-to-refresh progress layout, used as a loading indicator. onLoadMore shows it,
     * and every response or error path hides it again.
     */
    private FrameLayout footer;   //列表底部控件
    /**
     * Set by onScroll to the first visible position plus the visible count, which is one past the
     * last visible row. It is compared with the list count to detect reaching the end.
     */
    private int lastItem;  //最后一行的序标索引
    /**
     * Zero-based index of the next page to request. It is incremented only after a successful
     * reply and reset to 0 when the filter changes; the request sends it plus one.
     */
    private int page = 0;  //请求页索引
    /**
     * Sent as the request's type parameter. Values 0 to 3 come from the radio buttons, and 4 is
     * set in virtual mode.
     */
    private int type = 0;   //待分类的积分记录类型标识
    private final int MODE_REMAINS = 0;  // 余额模式
    private final int MODE_VIRTUAL = 1;  // 虚拟币模式

    /**
     * Read from the "mode" extra, defaulting to MODE_REMAINS. A value matching neither constant
     * leaves type at 0 and the radio group's visibility as the layout sets it.
     */
    private int mode;  //控制在哪种模式下操作

    /**
     * Holds only server records, without month headers. The adapter builds its own list with
     * headers from it, so appending later pages here and passing the whole list again regenerates
     * the headers across pages.
     */
    private List<MoneyDetailBean.MoneyDetailContent> recordList; //积分列表数据集

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_money_detail);
        initViews();
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_supplier_money_detial);
        listView = (PinnedSectionListView) findViewById(R.id.pslv_supplier_money_detail);
        adapter = new SupplierMoneyDetailAdapter(this);
        footer = new FrameLayout(this);
        // The footer starts hidden so it takes no space until a load-more begins. It is added
        // before setAdapter, which older Android versions require for footers.
        LayoutInflater.from(this).inflate(R.layout.pull_to_refresh_header_vertical, footer);
        footer.setVisibility(View.GONE);
        listView.setOnScrollListener(this);
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        recordList = new ArrayList<MoneyDetailBean.MoneyDetailContent>();

        mode = getIntent().getIntExtra("mode", 0);

        if (mode == MODE_REMAINS) {
            setTitleWithBack("资产明细");
            radioGroup.setVisibility(View.VISIBLE);
            type = 0;
        } else if (mode == MODE_VIRTUAL) {
            setTitleWithBack("资产明细(红金宝)");
            radioGroup.setVisibility(View.GONE);
            type = 4;
        }

        radioGroup.setOnCheckedChangeListener(this);
        // The initial load always asks for the first page with the type chosen above.
        getRecordList(page, String.valueOf(type));
    }


    /**
     * 获取账户资金明细
     *
     * @param page 请求页数码
     * @param type 待分类的积分记录类型标识
     */
    private void getRecordList(final int page, final String type) {
        // Both the response listener and getParams capture the page parameter, so a reply is
        // handled for the page it was requested for, even if the field has changed meanwhile.
        BaseStringRequest request = new BaseStringRequest(new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                MoneyDetailBean bean;
                try {
                    bean = new Gson().fromJson(response, MoneyDetailBean.class);
                    if (bean.getRet() == 200) {
                        // Advance the field, not the parameter, so the next onLoadMore asks for
                        // the following page. E.g. after the first page succeeds, page becomes 1
                        // and the next request sends page_now=2.
                        SupplierMoneyDetailActivity.this.page++;
                        // A first-page reply replaces the list instead of appending, which is how
                        // a filter change discards records of the previous type.
                        if (page == 0) {
                            recordList.clear();
                            recordList = bean.getData().getContent();
                            adapter.setRecordList(bean.getData().getContent());

                            // Posted so the jump to the top runs after the ListView has taken the
                            // new data.
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listView.getAdapter().getCount() > 0) {
                                        listView.setSelection(0);
                                    }
                                }
                            });
                        } else {
                            // Later pages are appended to the header-free list, and the adapter
                            // re-sorts and re-groups the whole list.
                            recordList.addAll(bean.getData().getContent());
                            adapter.setRecordList(recordList);
                        }

                    } else {
                        // An error code on the first page empties the list so records of a
                        // previous filter don't remain. On later pages the records already loaded
                        // are kept.
                        if (page == 0) {
                            recordList.clear();
                            adapter.setRecordList(recordList);
                        }
                        ToastUtil.showToast(SupplierMoneyDetailActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SupplierMoneyDetailActivity.this, getString(R.string.data_error));
                }
                // Reached on every response path, so the loading footer does not stay visible
                // after a reply.
                footer.setVisibility(View.GONE);
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors only dismiss the dialog and footer. The page is not advanced, so
                // the next scroll to the bottom requests the same page again.
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                footer.setVisibility(View.GONE);
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "UserSupp.MoneyDesc");
                // The page number sent is the zero-based index plus one, so index 0 is sent as
                // page_now 1.
                map.put("page_now", String.valueOf(page + 1));
                map.put("type", type);
                // Token is added last because it is computed from the map as it stands, so it
                // covers service, page_now, type and whatever the base request put in.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog();
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button maps to a record type code. An unknown id leaves type unchanged but still
        // reloads.
        switch (checkedId) {
            case R.id.rb_supplier_money_all:  //全部
                type = 0;
                break;

            case R.id.rb_supplier_money_online: //线上流水
                type = 1;
                break;
            case R.id.rb_supplier_money_offline://线下流水
                type = 2;
                break;
            case R.id.rb_supplier_money_check: //用户提现
                type = 3;
                break;

        }
        // Resetting to 0 makes the reply take the replace branch in getRecordList.
        page = 0;
        getRecordList(page, String.valueOf(type));   //获取记录数据
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastItem equals the ListView count, footer included, only when the last row is visible.
        // E.g. 20 rows plus the footer give a count of 21; firstVisibleItem 12 with 9 visible rows
        // gives lastItem 21, so loading starts once scrolling stops.
        if (lastItem == view.getCount() && scrollState == SCROLL_STATE_IDLE) {
            // Skipped when the first row is visible, as when the whole list fits on screen, so a
            // short list does not keep requesting pages.
            if (view.getFirstVisiblePosition() != 0) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastItem = firstVisibleItem + visibleItemCount;

    }


    /**
     * 获取更多记录
     */
    private void onLoadMore() {
        // Show the footer with its spinner and loading text before the request; the response and
        // error listeners hide it.
        footer.setVisibility(View.VISIBLE);
        footer.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
        ((TextView) footer.findViewById(R.id.pull_to_refresh_text)).setText(getString(R.string.loading));
        getRecordList(page, String.valueOf(type));
    }


    /**
     * 资金明细的适配器
     */
    private static class SupplierMoneyDetailAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        /**
         * Used to create the header views, inflate record rows and read string, dimension and
         * color resources.
         */
        private Context context;
        /**
         * Sorted records interleaved with month header entries of listType 1; list positions index
         * into this list.
         */
        private List<MoneyDetailBean.MoneyDetailContent> recordList;

        public SupplierMoneyDetailAdapter(Context context) {
            this.context = context;
        }

        /**
         * Lazily creates an empty list so getCount and the other getters work before any data is
         * set.
         */
        public List<MoneyDetailBean.MoneyDetailContent> getRecordList() {
            if (null == recordList) {
                recordList = new ArrayList<MoneyDetailBean.MoneyDetailContent>();
            }
            return recordList;
        }


        /**
         * 对抓取的数据按月份分类，添加月份标识
         */
        private List<MoneyDetailBean.MoneyDetailContent> sortDataByTime(List<MoneyDetailBean.MoneyDetailContent> dataList) {
            List<MoneyDetailBean.MoneyDetailContent> sortedList = new ArrayList<MoneyDetailBean.MoneyDetailContent>();
            if (null != dataList) {
                // Sorts the caller's list in place, newest first, by comparing change_time as
                // strings. This gives numeric order when all timestamps have the same number of
                // digits.
                Collections.sort(dataList, new Comparator<MoneyDetailBean.MoneyDetailContent>() {
                    @Override
                    public int compare(MoneyDetailBean.MoneyDetailContent lhs, MoneyDetailBean.MoneyDetailContent rhs) {
                        return rhs.getChange_time().compareTo(lhs.getChange_time());
                    }
                });

                // The empty start guarantees a header before the first record.
                String lastMonth = "";
                SimpleDateFormat sf2;
                for (int i = 0; i < dataList.size(); i++) {
                    // The pattern gives year and month joined by the localized year and month
                    // strings, so records in the same month produce equal text.
                    sf2 = new SimpleDateFormat("yyyy" + context.getString(R.string.year) + "MM" + context.getString(R.string.month));
                    LogUtils.i("position is " + i + " and changtime is " + dataList.get(i).getChange_time());
                    // change_time holds seconds, and appending "000" turns it into milliseconds
                    // for SimpleDateFormat, e.g. "1500000000" becomes 1500000000000. A non-numeric
                    // value throws NumberFormatException out of this method.
                    String tmp = sf2.format(Long.parseLong(dataList.get(i).getChange_time() + "000"));
                    if (null != tmp) {
                        // A header is inserted only when the month text differs from the previous
                        // record's. Since the list is sorted by time, each month's records are
                        // contiguous and get one header.
                        if (!tmp.equals(lastMonth)) {
                            // The header reuses change_time to carry the month label that getView
                            // displays.
                            MoneyDetailBean.MoneyDetailContent content = new MoneyDetailBean.MoneyDetailContent();
                            content.setChange_time(tmp);
                            content.setListType(1); //月份的listType是1
                            sortedList.add(content);
                        }
                    }
                    sortedList.add(dataList.get(i));
                    lastMonth = tmp;
                }
            }
            return sortedList;
        }


        public void setRecordList(List<MoneyDetailBean.MoneyDetailContent> recordList) {
            // Every update rebuilds the list with headers from scratch, so passing the full
            // accumulated list keeps the headers correct across pages.
            this.recordList = sortDataByTime(recordList);
            notifyDataSetChanged();
        }


        /*********************************重写BaseAdapter中的函数，用以显示列表项***************************/

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only month header rows stay pinned at the top while scrolling.
            return viewType == 1;
        }

        @Override
        public int getCount() {
            return getRecordList().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns each row's listType. ListView needs it to be 0 or 1, because
            // getViewTypeCount returns 2.
            return getRecordList().get(position).getListType();

        }


        @Override
        public Object getItem(int position) {
            return getRecordList().get(position);
        }


        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView;
            // Header rows get a new LinearLayout holding a padded TextView with the month label.
            // Neither row type reuses convertView.
            if (getRecordList().get(position).getListType() == 1) {
                itemView = new LinearLayout(context);
                TextView textView;
                textView = new TextView(context);
                textView.setText(getRecordList().get(position).getChange_time());
                int margin = (int) context.getResources().getDimension(R.dimen.view_small_margin);
                textView.setPadding(margin, margin, margin, margin);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setBackgroundColor(context.getResources().getColor(R.color.bg_activity));
                ((LinearLayout) itemView).addView(textView);

            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_money_detail_list, null, false);
                ImageView iv_bankitem_banklogo = (ImageView) itemView.findViewById(R.id.iv_bankitem_banklogo);
                ImageView iv_bankitem_more = (ImageView) itemView.findViewById(R.id.iv_bankitem_more);
                TextView tv_bankitem_bank_name = (TextView) itemView.findViewById(R.id.tv_bankitem_bank_name);
                TextView tv_bankitem_cardnum = (TextView) itemView.findViewById(R.id.tv_bankitem_cardnum);
                TextView tv_money_detail_moneycount = (TextView) itemView.findViewById(R.id.tv_money_detail_moneycount);
                TextView tv_money_detail_recordstate = (TextView) itemView.findViewById(R.id.tv_money_detail_recordstate);

                // A null or empty amount shows as empty text.
                tv_money_detail_moneycount.setText(parseString(getRecordList().get(position).getUser_money(), ""));

                // The record type picks the icon; any type not listed falls back to the collection
                // icon.
                switch (getRecordList().get(position).getType()) {
                    case 1: //线上交易
                        iv_bankitem_banklogo.setImageResource(R.drawable.supp_detail_online);
                        break;

                    case 5: //冻结
                        iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_frozen);
                        break;
                    case 2:   //用户提现
                        iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_withdraw);
                        break;
                    case 3: //系统开户送
                        iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_experience);
                        break;
                    case 134: //线下交易流水
                        iv_bankitem_banklogo.setImageResource(R.drawable.supp_detail_offline);
                        break;
                    default:
                        iv_bankitem_banklogo.setImageResource(R.drawable.money_detail_collection);
                        break;
                }
                iv_bankitem_more.setVisibility(View.GONE);
                tv_money_detail_moneycount.setVisibility(View.VISIBLE);
                tv_money_detail_recordstate.setVisibility(View.VISIBLE);

                // Uses the same seconds-to-milliseconds conversion as sortDataByTime, with the day
                // added. If parsing fails, the exception is caught and the date field keeps its
                // layout text.
                SimpleDateFormat sf1 = new SimpleDateFormat("yyyy" + context.getString(R.string.year) + "MM" + context.getString(R.string.month) + "dd" + context.getString(R.string.day));
                try {
                    String time = sf1.format(Long.parseLong(getRecordList().get(position).getChange_time() + "000"));
                    tv_bankitem_bank_name.setText(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tv_money_detail_recordstate.setText("");
                tv_bankitem_cardnum.setText(getRecordList().get(position).getChange_desc());
            }

            return itemView;
        }


        /**
         * Returns def for null or empty text, otherwise s unchanged.
         */
        private String parseString(String s, String def) {
            if (TextUtils.isEmpty(s)) {
                return def;
            }
            return s;
        }
    }
}
