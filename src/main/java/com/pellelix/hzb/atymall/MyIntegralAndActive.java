/*
 * Shows a paged, pull-to-refresh history of integral or activity records, and a radio group
 * switches between the two types. getDataFromServer posts Money.Detail for one type and page.
 * Replies fill the shared mstd list, which is handed to TempAdapter together with the type so each
 * row shows the matching value. Pulls, tab switches and replies all share the page and money_type
 * fields. A reply whose page or type no longer matches those fields is dropped, so a late reply
 * cannot mix into the current list. The header total is read from the first record's all_money.
 */
package com.pellelix.hzb.atymall;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MoneyDetailBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的积分与活跃度明细
 */
public class MyIntegralAndActive extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    private PullToRefreshListView mPullRefreshListView;
    private RadioGroup rg_my_money_title;
    private ImageView iv_my_money_back;
    private TextView tv_tips;
    /**
     * The page last requested for money_type. Pull-down resets it to 1, pull-up adds 1, and
     * failures step it back without going below 1.
     */
    private int page = 1;
    /**
     * Rows for the current type across all loaded pages. It is cleared on a tab switch and when
     * page 1 arrives.
     */
    private List<MoneyDetailBean.MoneyDetailContent> mstd = null;

    private static final String MONEY_TYPE_ACTIVITY = "activity";
    private static final String MONEY_TYPE_INTEGERAL = "integral";
    /**
     * The type sent to the server. It starts as integral, matching MONEY_TYPE_INTEGERAL, and only
     * onCheckedChanged changes it.
     */
    private String money_type = "integral";
    private TempAdapter tempAdapter;
    private TextView tv_tips_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myintegralandactive);
        initView();
    }

    private void initView() {
        setActionBarPaddingForTransParentStatusBar(R.id.ll_title_bg);
        rg_my_money_title = (RadioGroup) findViewById(R.id.rg_my_money_title);
        iv_my_money_back = (ImageView) findViewById(R.id.iv_my_money_back);
        tv_tips_num = (TextView) findViewById(R.id.tv_tips_num);
        iv_my_money_back.setOnClickListener(this);
        rg_my_money_title.setOnCheckedChangeListener(this);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.mytask_pull_refresh_list);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getDataFromServer(money_type, null, page, null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getDataFromServer(money_type, null, page, null);
            }
        });
        mstd = new ArrayList<>();
        tempAdapter = new TempAdapter(this);
        mPullRefreshListView.setAdapter(tempAdapter);
        // Initial load of page 1 for the integral type.
        getDataFromServer(money_type, null, page, null);

    }

    /**
     * log_type and pageSize may be null. When null, log_type is left out and page_size defaults to
     * 20. moneyType and pageNum are final so the listener can compare them with the fields when
     * the reply arrives.
     */
    private void getDataFromServer(final String moneyType, final String log_type, final int pageNum, final String pageSize) {
        LogUtils.i("page is " + pageNum);
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.mall.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Drops replies that are no longer current. For example, switching to activity
                // while an integral page 1 is pending sets money_type to activity, so the integral
                // reply returns here. It returns before the dialog is dismissed or the refresh is
                // finished.
                if (pageNum != page || !moneyType.equals(money_type)) {
                    return;
                }
                dismissProgressDialog();
                mPullRefreshListView.onRefreshComplete();
                try {
                    MoneyDetailBean testGlodBean = new Gson().fromJson(response, MoneyDetailBean.class);
                    if (testGlodBean.getRet() == 200) {

                        // Page 1 replaces the list; later pages append to it.
                        if (pageNum == 1) {
                            mstd.clear();
                        }
                        mstd.addAll(testGlodBean.getData().getContent());
                        tempAdapter.setMoneyType(moneyType);
                        tempAdapter.setDataList(mstd);
                        if (mstd.isEmpty()) {
                            tv_tips_num.setText("0");
                        } else {
                            // The total comes from the first record; an empty list shows 0.
                            tv_tips_num.setText(mstd.get(0).getAll_money());
                        }

                    } else {
                        // Rolls back from pageNum rather than from the field. A rejected page 3
                        // sets page to 2, so the next pull-up asks for page 3 again.
                        page = pageNum - 1 >= 1 ? pageNum - 1 : 1;
                        tv_tips_num.setText(mstd.isEmpty() ? "0" : mstd.get(0).getAll_money());
                        ToastUtil.showToast(MyIntegralAndActive.this, testGlodBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    page = pageNum - 1 >= 1 ? pageNum - 1 : 1;
                    mPullRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(MyIntegralAndActive.this, getString(R.string.data_error));
                }

            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // Steps page back from the field's current value: 2 becomes 1, and 1 stays 1.
                page = page - 1 >= 1 ? page - 1 : 1;
                dismissProgressDialog();
                mPullRefreshListView.onRefreshComplete();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Money.Detail");
                map.put("money_type", moneyType);
                map.put("page_num", "" + pageNum);
                if (!TextUtils.isEmpty(log_type)) {
                    map.put("log_type", log_type);
                }
                map.put("page_size", TextUtils.isEmpty(pageSize) ? "20" : pageSize);
                LogUtils.d("params is " + map.toString());
                // The token is computed after service, money_type, page_num, the optional log_type
                // and page_size are all in the map.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both cases reset page, blank the total and empty the list before requesting page 1 of
        // the new type, so old rows never stay under the new heading.
        switch (checkedId) {
            case R.id.rb_my_integral:
                tv_tips.setText(getString(R.string.all_integral));
                money_type = MONEY_TYPE_INTEGERAL;
                page = 1;
                tv_tips_num.setText("");
                mstd.clear();
                tempAdapter.setDataList(mstd);
                tempAdapter.setMoneyType(money_type);
                getDataFromServer(money_type, null, page, null);
                break;
            case R.id.rb_my_active:
                tv_tips.setText(getString(R.string.all_active));
                money_type = MONEY_TYPE_ACTIVITY;
                page = 1;
                tv_tips_num.setText("");
                mstd.clear();
                tempAdapter.setDataList(mstd);
                tempAdapter.setMoneyType(money_type);
                getDataFromServer(money_type, null, page, null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_money_back:
                finish();
                break;
        }
    }

    /**
     * Renders one row per record from the list given to setDataList, and picks which value field
     * to show from moneyType.
     */
    private static class TempAdapter extends BaseAdapter {
        private List<MoneyDetailBean.MoneyDetailContent> dataList;
        private Context context;
        private String moneyType;

        public TempAdapter(Context context) {
            this.context = context;
        }

        /**
         * Creates an empty list on first use so that getCount and getItem work before any data
         * arrives.
         */
        public List<MoneyDetailBean.MoneyDetailContent> getDataList() {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            return dataList;
        }

        /**
         * Keeps the caller's list object itself, so later changes to mstd show up after the next
         * notify.
         */
        public void setDataList(List<MoneyDetailBean.MoneyDetailContent> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        /**
         * Does not redraw by itself; the next notifyDataSetChanged picks up the new type.
         */
        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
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
            // A row is inflated only when no recycled view is offered, and its views are looked up
            // again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_spread_income_user, null, false);
            }
            TextView tv_spread_income_title = (TextView) convertView.findViewById(R.id.tv_spread_income_title);
            TextView tv_spread_income_time = (TextView) convertView.findViewById(R.id.tv_spread_income_time);
            TextView tv_spread_income_value = (TextView) convertView.findViewById(R.id.tv_spread_income_value);
            TextView tv_spread_income_content = (TextView) convertView.findViewById(R.id.tv_spread_income_content);
            tv_spread_income_content.setVisibility(View.VISIBLE);
            // The pattern puts localized year, month and day strings after the digits, and it is
            // rebuilt for each row.
            SimpleDateFormat sf1 = new SimpleDateFormat("yyyy" + context.getString(R.string.year)
                    + "MM" + context.getString(R.string.month) + "dd" + context.getString(R.string.day));
            try {
                // change_time is treated as seconds, and appending "000" turns it into
                // milliseconds, so "1500000000" becomes 1500000000000. A non-numeric value throws
                // and is caught, which leaves the title with whatever text the recycled view held.
                String s = sf1.format(Long.valueOf(Long.parseLong(getDataList().get(position).getChange_time() + "000")));
                tv_spread_income_title.setText(s);
            } catch (Exception e) {
                e.printStackTrace();

            }
            tv_spread_income_time.setText(getDataList().get(position).getChange_desc());
            // The shown value is recommend_integral for integral and activity_top for activity, or
            // blank when that field is null. Any other type leaves the previous text.
            if (MONEY_TYPE_INTEGERAL.equals(moneyType)) {
                tv_spread_income_value.setText(getDataList().get(position).getRecommend_integral() != null ? getDataList().get(position).getRecommend_integral() : "");
            } else if (MONEY_TYPE_ACTIVITY.equals(moneyType)) {
                tv_spread_income_value.setText(getDataList().get(position).getActivity_top() != null ? getDataList().get(position).getActivity_top() : "");
            }
            tv_spread_income_value.setTextColor(context.getResources().getColor(R.color.text_black));
            return convertView;
        }
    }
}
