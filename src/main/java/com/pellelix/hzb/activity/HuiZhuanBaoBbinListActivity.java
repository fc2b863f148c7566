/*
 * Lists tiyanjin entries page by page in a pull-to-refresh list that can be pulled both ways. The
 * page field tracks the last page requested: pull-down resets it to 1, pull-up adds one, and
 * getDataByWeb posts UserHzb.TyjList for that page with 16 rows per page. Page 1 replaces the
 * contents of the shared dataArray and later pages append to it, after which the adapter is
 * notified. A failed page steps the field back, so the next pull-up requests that page again.
 */
package com.pellelix.hzb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.BBinListAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.BbinBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HuiZhuanBaoBbinListActivity extends BaseActivity {
    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout llBbin;
    private TextView noBbin;
    private BBinListAdapter adpter;
    /**
     * Accumulates every loaded page; the adapter is handed this same list on each update.
     */
    private List<BbinBean.Content> dataArray;
    /**
     * Last requested page; the failure handling never sets it below 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_zhuan_bao_bbin_list);
        initView();
    }

    private void initView() {
        setTitleWithBack(getString(R.string.str_huizhuanbao_bbin));
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_hzb_bbin);
        llBbin = (LinearLayout) findViewById(R.id.ll_hzb_bbin);
        noBbin = (TextView) findViewById(R.id.lv_hzb_bbin_no);
        adpter = new BBinListAdapter(this);
        mPullRefreshListView.setAdapter(adpter);
        // BOTH enables pull-down refresh and pull-up load-more, handled by the listener below.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        dataArray = new ArrayList<>();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getDataByWeb(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = page + 1;
                getDataByWeb(page);
            }
        });
        getDataByWeb(page);
    }

    /**
     * 获取汇转宝体验金数据
     */
    private void getDataByWeb(final int page) {
        // The page parameter shadows the field. The callbacks read the parameter to choose between
        // replacing and appending, and write the field through the qualified this when a load
        // fails.
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LogUtils.e(response);
                        dismissProgressDialog();
                        // The refresh indicator is stopped before parsing, so it ends on success,
                        // on a server failure and on a parse failure.
                        mPullRefreshListView.onRefreshComplete();
                        try {
                            BbinBean bean = new Gson().fromJson(response, BbinBean.class);
                            if (bean.getRet() == 200) {
                                noBbin.setVisibility(View.GONE);
                                llBbin.setVisibility(View.VISIBLE);
                                if (page == 1) {
                                    dataArray.clear();
                                    dataArray.addAll(bean.getData().getContent());
                                    adpter.setDataArray(dataArray);
                                    adpter.notifyDataSetChanged();
                                } else {
                                    dataArray.addAll(bean.getData().getContent());
                                    adpter.setDataArray(dataArray);
                                    adpter.notifyDataSetChanged();
                                }
                            } else if (bean.getRet() == 420 && page == 1) {
                                noBbin.setVisibility(View.VISIBLE);
                                llBbin.setVisibility(View.GONE);

                            } else {
                                // Steps the page back, clamped at 1. A failed page 3 leaves the
                                // field at 2, so the next pull-up requests page 3 again; a failed
                                // page 1 stays at 1.
                                HuiZhuanBaoBbinListActivity.this.page = HuiZhuanBaoBbinListActivity.this.page - 1 >= 1
                                        ? HuiZhuanBaoBbinListActivity.this.page - 1 : 1;
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure, including a missing data object or content list, is
                            // handled like a server failure.
                            HuiZhuanBaoBbinListActivity.this.page = HuiZhuanBaoBbinListActivity.this.page - 1 >= 1
                                    ? HuiZhuanBaoBbinListActivity.this.page - 1 : 1;
                            ToastUtil.showToast(HuiZhuanBaoBbinListActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgressDialog();
                if (page == 1) {
                }
                HuiZhuanBaoBbinListActivity.this.page = HuiZhuanBaoBbinListActivity.this.page - 1 >= 1
                        ? HuiZhuanBaoBbinListActivity.this.page - 1 : 1;
                mPullRefreshListView.onRefreshComplete();

            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "UserHzb.TyjList");
                map.put("page_now", page + "");
                // Page size is fixed at 16. The token is computed after all the other params are
                // put, so page_now and page_size are part of its input.
                map.put("page_size", 16 + "");
                LogUtils.i("getVoucherList params is " + map.toString());
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(HuiZhuanBaoBbinListActivity.this).add(stringRequest);
    }
}
