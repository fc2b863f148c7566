/*
 * Shows the member's red packets in a pull-to-refresh list and works in two modes, chosen by the
 * boolean "isChoose" intent extra. In browse mode, initView enables pulling both ways and
 * getDataByWeb posts Member.onBonus requests for ten items per page. The shared page field is
 * advanced on pull-up, reset to 1 on pull-down, on reload or on a 100/200 activity result, and
 * stepped back when a request fails. In choose mode the rows come from the "data" extra and
 * refreshing is disabled. Tapping a row then returns it with result 200, and cancel returns 300.
 */
package com.pellelix.hzb.atymall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.MyRedPacketsListAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MyRedPacketsListBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 红包列表
 */
public class MyRedPacketsActivity extends BaseActivity {

    private PullToRefreshListView mPullRefreshListView;
    private MyRedPacketsListAdapter adapter = null;
    private TextView reLoadData;
    private TextView cancelSelect;
    private LinearLayout cancelSelectLayout;
    private LinearLayout listLayout;

    /**
     * Rows behind the adapter: the server list replaces them on page 1 and later pages append to
     * them. In choose mode they are taken from the intent instead.
     */
    private List<MyRedPacketsListBean.Content> dataList;

    /**
     * One-based number of the page last requested; it is sent as the "page" parameter.
     */
    private int page = 1;
    private boolean isChoose = false;

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // The reload text is made visible after a first-page failure, and clicking it
                // restarts from page 1.
                case R.id.tv_reload_data:
                    page = 1;
                    getDataByWeb(isChoose, page);
                    break;
                case R.id.tv_voucher_list_cancel:
                    // Result code 300 with no data, distinct from the 200 sent with a picked row.
                    setResult(300);
                    finish();
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener= new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // the pull-to-refresh header occupies the first list position
            int index = position -1;
            // Bounds check on the adjusted index: with 3 rows, a tap at position 4 gives index 3
            // and is rejected with a toast.
            if(dataList == null || dataList.size() <= index){
                ToastUtil.showToast(MyRedPacketsActivity.this, getString(R.string.data_error));
                return;
            }
            // Only choose mode acts on a tap; in browse mode a tap does nothing.
            if(isChoose){
                MyRedPacketsListBean.Content data = dataList.get(index);
                Intent dataIntent = new Intent();
                dataIntent.putExtra("data", data);
                setResult(200, dataIntent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packets);
        initView();
    }

    protected void initView() {
        setTitleWithBack(R.string.my_redpackets_list);
        isChoose = getIntent().getBooleanExtra("isChoose", false);

        dataList = new ArrayList<MyRedPacketsListBean.Content>();
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.voucher_pull_refresh_list);
        reLoadData = (TextView) findViewById(R.id.tv_reload_data);
        cancelSelect = (TextView) findViewById(R.id.tv_voucher_list_cancel);
        cancelSelectLayout = (LinearLayout) findViewById(R.id.ll_voucher_cancel_select);
        listLayout = (LinearLayout) findViewById(R.id.ll_voucher_listLayout);

        adapter = new MyRedPacketsListAdapter(this);
        mPullRefreshListView.setAdapter(adapter);
        reLoadData.setOnClickListener(viewClickListener);
        cancelSelect.setOnClickListener(viewClickListener);
        mPullRefreshListView.setOnItemClickListener(itemClickListener);

        // Choose mode makes no network call; the list comes entirely from the caller.
        if(isChoose){
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            // The cast needs an ArrayList of Content under "data"; a missing extra gives null and
            // takes the empty branch below.
            dataList = (ArrayList<MyRedPacketsListBean.Content>) getIntent().getSerializableExtra("data");
            if(dataList == null || dataList.size() == 0){
                listLayout.setVisibility(View.GONE);
                reLoadData.setText(getApplication().getResources().getString(R.string.mall_my_redpackets_nouse));
                reLoadData.setVisibility(View.VISIBLE);
            }else{
                cancelSelectLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.VISIBLE);
            }
            adapter.setDataArray(dataList);
        }else{
            cancelSelectLayout.setVisibility(View.GONE);
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    page = 1;
                    getDataByWeb(isChoose, page);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pre-increments the shared page before the request; if the request fails, the
                    // error listener steps it back.
                    getDataByWeb(isChoose, ++page);
                }
            });
            getDataByWeb(isChoose, page);
        }
    }

    /**
     * The parameters shadow the fields, so the listeners and getParams use the page captured at
     * call time, while the error path adjusts the field.
     */
    private void getDataByWeb(final boolean isChoose, final int page){
        // Hides any earlier failure or empty message while the new request runs.
        reLoadData.setVisibility(View.GONE);
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        LogUtils.e(s);
                        dismissProgressDialog();
                        // The pull animation is ended before parsing, so it stops even if parsing
                        // throws.
                        mPullRefreshListView.onRefreshComplete();
                        try {
                            MyRedPacketsListBean bean = new Gson().fromJson(s,MyRedPacketsListBean.class);
                            if(bean.getRet() == 200){    // 成功
                                listLayout.setVisibility(View.VISIBLE);
                                // The first page replaces the list and scrolls to the top; later
                                // pages append to it.
                                if(page == 1){
                                    dataList.clear();
                                    dataList = bean.getData().getContent();
                                    adapter.setDataArray(dataList);
                                    LogUtils.i("tb is " + String.valueOf(dataList) + " tb size is " + dataList.size());
                                    if(dataList!=null && dataList.size()>0){
                                        mPullRefreshListView.setSelection(0);
                                    }
                                }else{
                                    // dataList can be null here if a page-1 response carried no
                                    // content list.
                                    if(dataList == null){
                                        dataList = new ArrayList<MyRedPacketsListBean.Content>();
                                    }
                                    dataList.addAll(bean.getData().getContent());
                                    adapter.setDataArray(dataList);
                                }
                            }else if(bean.getRet() == 420 && page == 1){
                                reLoadData.setText(getString(R.string.no_voucher_found_red));
                                reLoadData.setVisibility(View.VISIBLE);
                                reLoadData.setEnabled(false);
                            }else{
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(),bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure, or a null reached while reading the bean, ends here
                            // with a generic data-error toast.
                            ToastUtil.showToast(MyRedPacketsActivity.this, getString(R.string.data_error));
                        }

                    }
                }, new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                // Only a first-page failure shows the reload text, and it is re-enabled in case a
                // 420 disabled it earlier.
                if (page == 1) {
                    reLoadData.setVisibility(View.VISIBLE);
                    reLoadData.setEnabled(true);
                }
                // Undoes the pull-up increment on the field: if page 3 fails, page becomes 2, so
                // the next pull-up asks for 3 again; page never drops below 1.
                MyRedPacketsActivity.this.page = (MyRedPacketsActivity.this.page - 1) >= 1 ? MyRedPacketsActivity.this.page - 1 : 1;
                mPullRefreshListView.onRefreshComplete();
            }
        }, this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Member.onBonus");
                map.put("status", "1");
                map.put("page", page+"");
                map.put("size", "10");
                LogUtils.i("getVoucherList params is " + map.toString());
                // The token is computed from the map as it stands, so it is added last, after
                // every other parameter.
                String token = UtilFunction.getInstance().calParamsMD5(map);
                map.put("token", token);
                return map;
            }
        };
        // The dialog is shown before the request is queued; both listeners dismiss it.
        showProgressDialog(null);
        VolleyUtil.getQueue(MyRedPacketsActivity.this).add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 100 and result code 200 reloads the list from page 1.
        if(requestCode == 100 && resultCode == 200){
            page = 1;
            getDataByWeb(isChoose, page);
        }
    }
}
