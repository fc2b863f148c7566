/*
 * Lists the user's buy and sell orders in a pull-to-refresh list, with the title and order type
 * taken from the intent. Pulling down reloads page 1 and pulling up asks for the next page; both
 * go through getSellBuyData, which posts a signed JY.Order request for 16 items. Page 1 replaces
 * the list and later pages are appended. An empty first page, or ret 420 on page 1, swaps the list
 * for the no-data text. When a load fails, the page counter steps back so the next pull-up asks
 * for the same page again.
 */
package com.pellelix.hzb.transaction.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.SellBuyBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.transaction.BaseTActivity;
import com.pellelix.hzb.transaction.adapters.TradingSellBuyAdapter;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 交易模块买卖委托界面
 */
public class RecordSellbuyActivity extends BaseTActivity {

    private PullToRefreshListView mPullRefreshListView;
    private String title;
    /**
     * The 1-based number of the page most recently asked for; the response handlers read it to
     * choose between appending and replacing.
     */
    private int page =1;
    /**
     * Holds the items of every page loaded so far and is handed to the adapter as its data.
     */
    private List<SellBuyBean.Data.Content> sbLsit;
    private TradingSellBuyAdapter sbAdpter;
    private TextView tv_buysell_nodata;
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_sellbuy);
        initViews();
    }


    private void initViews() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        this.setTitleWithBack(title);
        sbLsit = new ArrayList<>();
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_bs_task); tv_buysell_nodata = (TextView) findViewById(R.id.tv_buysell_nodata);
        sbAdpter = new TradingSellBuyAdapter(this) ;
        mPullRefreshListView.setAdapter(sbAdpter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getSellBuyData(page);
                // The request is asynchronous, so this only redraws the list as it is now; the new
                // items reach the adapter in the response handler.
                if(sbLsit.size() > 0){
                    sbAdpter.notifyDataSetChanged();
                }
                

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page moves forward before the request; failure paths step it back, e.g. a failed
                // page 3 leaves page at 2.
                getSellBuyData(++page);
                if(sbLsit.size() > 0){
                    sbAdpter.notifyDataSetChanged();
                }

            }
        });

        // BOTH turns on pull-down refresh and pull-up loading.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        getSellBuyData(page);

    }

    /**
     * 获取买卖委托数据
     */
    private void getSellBuyData(final int page_num) {

        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                // The pull indicator is stopped on every response and on network errors, so the
                // list can be pulled again.
                mPullRefreshListView.onRefreshComplete();
                LogUtils.e("getShoppeList>>>>>>>>" + response);
                try {
                    SellBuyBean bean = new Gson().fromJson(response, SellBuyBean.class);
                    if (bean.getRet() == 200) {
                        if (bean.getData().getContent() != null) {
                            // Later pages add to the items already loaded; page 1 clears them
                            // first so a refresh shows only fresh data.
                            if (page > 1) {

                                mPullRefreshListView.setVisibility(View.VISIBLE);
                                tv_buysell_nodata.setVisibility(View.GONE);
                                sbLsit.addAll(bean.getData().getContent());
                                sbAdpter.setDataInfornation(sbLsit);
                                sbAdpter.notifyDataSetChanged();


                            } else {
                                sbLsit.clear();
                                mPullRefreshListView.setVisibility(View.VISIBLE);
                                tv_buysell_nodata.setVisibility(View.GONE);
                                sbLsit.addAll(bean.getData().getContent());
                                sbAdpter.setDataInfornation(sbLsit);
                                sbAdpter.notifyDataSetChanged();



                            }
                            // An empty first page hides the list and shows the no-data text.
                            if(page == 1&&bean.getData().getContent().isEmpty()   ){
                                mPullRefreshListView.setVisibility(View.GONE);
                                tv_buysell_nodata.setVisibility(View.VISIBLE);

                                // Inside page == 1 this clamp leaves page at 1, since 1 - 1 = 0 is
                                // below 1.
                                page = page-1 < 1 ? 1 : page -1;
                            }

                        }
                    } else if (page == 1 && bean.getRet() == 420) {
                        mPullRefreshListView.setVisibility(View.GONE);
                        tv_buysell_nodata.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                        // Steps back to the last page that loaded, never below 1: a failed page 4
                        // sets page to 3, so the next pull-up asks for 4 again.
                        page = page-1 < 1 ? 1 : page -1;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    page = page-1 < 1 ? 1 : page -1;
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                mPullRefreshListView.onRefreshComplete();
                // A network error steps the page back in the same way, so the failed page is asked
                // for again next time.
                page = page-1 < 1 ? 1 : page -1;

            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                // page_now comes from page_num, the value passed in when the request was built;
                // type comes from the intent, and the token is added last so it covers the other
                // params.
                params.put("service", "JY.Order");
                params.put("page_now",page_num+"");
                params.put("page_size","16");
                params.put("type",type);
                String param = UtilFunction.getInstance().calParamsMD5(params);
                params.put("token", param);
                return params;
            }
        };
        // Tagging with the activity lets all its pending requests be cancelled together through
        // RequestQueue.cancelAll.
        request.setTag(this);
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.add(request);
    }

}
