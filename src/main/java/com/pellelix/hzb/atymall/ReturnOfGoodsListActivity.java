package com.pellelix.hzb.atymall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ReturnOfGoodsListItemAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ReturnOfGoodsLsitBean;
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
 * 退换货列表（个人中心"退换货"）：Order.returnList 分页取退货记录，点一条进入退货详情
 */
public class ReturnOfGoodsListActivity extends BaseActivity {

    private PullToRefreshListView mPullRefreshListView;
    private TextView noDataView;
    private ReturnOfGoodsListItemAdapter adapter;
    private List<ReturnOfGoodsLsitBean.Content> dataList = new ArrayList<>();
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returnofgoods_list);
        initView();
    }

    private void initView() {
        setTitleWithBack(R.string.return_of_goods_list);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_returnofgoods_list);
        noDataView = (TextView) findViewById(R.id.tv_returnofgoods_nodata);
        adapter = new ReturnOfGoodsListItemAdapter(this);
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDataByWeb(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDataByWeb(page + 1);
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表可能带下拉头部，按适配器取条目，不直接用下标
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof ReturnOfGoodsLsitBean.Content) {
                    ReturnOfGoodsLsitBean.Content bean = (ReturnOfGoodsLsitBean.Content) item;
                    Intent intent = new Intent(ReturnOfGoodsListActivity.this, ApplicationForReturnNextActivity.class);
                    intent.putExtra("orderID", bean.getOrder_id());
                    intent.putExtra("retID", bean.getRet_id());
                    startActivity(intent);
                }
            }
        });
        getDataByWeb(1);
    }

    private void getDataByWeb(final int pageNum) {
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        dismissProgressDialog();
                        mPullRefreshListView.onRefreshComplete();
                        try {
                            ReturnOfGoodsLsitBean bean = new Gson().fromJson(s, ReturnOfGoodsLsitBean.class);
                            if (bean.getRet() == 200) {
                                page = pageNum;
                                if (pageNum == 1) {
                                    dataList.clear();
                                }
                                if (bean.getData() != null && bean.getData().getContent() != null) {
                                    dataList.addAll(bean.getData().getContent());
                                }
                                noDataView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                                adapter.setReturnOfGoodsList(dataList);
                                adapter.notifyDataSetChanged();
                            } else if (bean.getRet() == 420 && pageNum == 1) {
                                dataList.clear();
                                adapter.setReturnOfGoodsList(dataList);
                                adapter.notifyDataSetChanged();
                                noDataView.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ReturnOfGoodsListActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                mPullRefreshListView.onRefreshComplete();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Order.returnList");
                map.put("page", String.valueOf(pageNum));
                map.put("page_size", "10");
                LogUtils.i("Order.returnList params is " + map.toString());
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }
}
