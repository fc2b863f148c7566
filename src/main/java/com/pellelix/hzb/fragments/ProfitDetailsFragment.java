/*
 * Shows one page of profit details in a pull-to-refresh list whose header holds a title and two
 * summary texts. The position argument given to newInstance picks the day range sent to the
 * server. Each pull-down reloads page one and each pull-up asks for the next page, through a POST
 * on the shared Volley queue whose JSON reply Gson parses. A success fills the header and replaces
 * or extends the shared row list, while a failure or an empty later page walks page_now back so
 * the same page is asked for again. The visibility flag from setUserVisibleHint decides whether
 * progress dialogs and toasts appear.
 */
package com.pellelix.hzb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ProfitDetailsAdapter;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ProfitDetailsBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 业绩明细fragment
 */
public class ProfitDetailsFragment extends BaseFragment {
    /**
     * Day range sent as hzb_day; getData sets it from position on each call, and it keeps its last
     * value (initially empty) for positions outside 0 to 3.
     */
    private String hzb_day = "";
    private static final String ARG_POSITION = "position";
    private int position;
    private View view, headview;
    private PullToRefreshListView mPullRefreshListView;
    private ListView listview_profit;
    private ProfitDetailsAdapter adapter;
    private TextView tv_type_profit, tv_num_profit, tv_title_profit;
    /**
     * Kept in step with setUserVisibleHint; while it is false, getData shows no progress dialog
     * and failures show no toast.
     */
    private boolean isVisibleToUser = false;
    /**
     * Page to load next: it starts at 1, pull-down resets it, pull-up raises it before the
     * request, and failures or empty pages lower it again, never below 1.
     */
    private int page_now = 1;
    /**
     * Rows across all loaded pages; cleared only when page_now is 1, and handed whole to the
     * adapter after each change.
     */
    List<ProfitDetailsBean.DataBean.ContentBean.DescBean> list = new ArrayList<>();

    /**
     * Stores position in the arguments bundle so onCreate can read it back, also when the system
     * creates the fragment again.
     */
    public static ProfitDetailsFragment newInstance(int position) {
        ProfitDetailsFragment fragment = new ProfitDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profit_details, null);
        headview = inflater.inflate(R.layout.headview_profit_details, null);
        initView();
        return view;
    }

    private void initView() {
        tv_type_profit = (TextView) headview.findViewById(R.id.tv_type_profit);
        tv_num_profit = (TextView) headview.findViewById(R.id.tv_num_profit);
        tv_title_profit = (TextView) headview.findViewById(R.id.tv_title_profit);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_pd_task);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview_profit = mPullRefreshListView.getRefreshableView();
        adapter = new ProfitDetailsAdapter(getActivity());
        // The header is added before setAdapter, which older platform versions require for header
        // views.
        listview_profit.addHeaderView(headview);
        listview_profit.setAdapter(adapter);
        // The first load runs as soon as the views exist, before the refresh listener is attached.
        getData(page_now);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page_now = 1;
                getData(page_now);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page_now++;
                getData(page_now);
            }
        });
    }

    //请求数据
    private void getData(final int page) {
        // Maps the position to a day count; for example position 2 sends "30" and position 3 sends
        // "0".
        switch (position) {
            case 0:
                hzb_day = "1";
                break;
            case 1:
                hzb_day = "7";
                break;
            case 2:
                hzb_day = "30";
                break;
            case 3:
                hzb_day = "0";
                break;
            default:
                break;
        }
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The dialog and refresh spinner are closed before parsing, so they end even when
                // parsing throws.
                dismissProgressDialog();
                mPullRefreshListView.onRefreshComplete();
                if (response != null && !response.isEmpty()) {
                    try {
                        ProfitDetailsBean bean = new Gson().fromJson(response, ProfitDetailsBean.class);
                        // ret 200 marks success; the header and rows change only when content is
                        // present.
                        if (bean.getRet() == 200) {
                            if (bean.getData().getContent() != null) {
                                setHeadViewData(bean.getData().getContent());
                            }
                        } else {
                            if (isVisibleToUser) {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                            }
                            // Rolling back keeps a failed page retriable: page_now 3 after a
                            // pull-up becomes 2, so the next pull-up asks for 3 again.
                            if (page_now > 1) {
                                page_now--;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (page_now > 1) {
                            page_now--;
                        }
                    }
                } else {//未知原因数据出错
                    if (isVisibleToUser) {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                    }
                    if (page_now > 1) {
                        page_now--;
                    }
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (isVisibleToUser) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                }
                dismissProgressDialog();
                mPullRefreshListView.onRefreshComplete();
                if (page_now > 1) {
                    page_now--;
                }
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new BaseParamsMap();
                map.put("service", "UserHzb.HzbDesc");//汇赚宝相关接口
                map.put("hzb_day", hzb_day);//1今日业绩汇总 7最近一周 30最近一月
                map.put("page_now", page + "");//第几页
                // The token is computed over the map as filled so far, so it must be added last;
                // any parameter put after it would be left out of the hash.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        if (isVisibleToUser) {
            showProgressDialog();
        }
        // Tagging with the fragment lets every request it queued be cancelled together through the
        // queue's cancelAll.
        baseStringRequest.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(baseStringRequest);
    }

    /**
     * Fills the header texts from the content, then either appends this page's rows or, when the
     * page has none, treats the list as fully loaded.
     */
    private void setHeadViewData(ProfitDetailsBean.DataBean.ContentBean data) {
        tv_title_profit.setText(data.getTitle());
        tv_num_profit.setText(data.getTitle_m());
        tv_type_profit.setText(data.getTitle_d());
        if (data.getDesc() != null && !data.getDesc().isEmpty()) {
            // Page one replaces earlier rows and later pages append; after two loaded pages, a
            // pull-up adds page 3's rows after theirs.
            if (page_now == 1) {
                list.clear();
            }
            list.addAll(data.getDesc());
            adapter.setList(list);
        } else {
            // An empty first page still clears the adapter, so old rows vanish after a pull-down.
            if (page_now == 1) {
                list.clear();
                adapter.setList(list);
            }
            if (isVisibleToUser) {
                ToastUtil.showToast(UtilFunction.getInstance().getContext(), "亲,数据已经全部加载完哦");
            }
            // An empty later page is undone, so the next pull-up requests the same page number
            // again.
            if (page_now > 1) {
                page_now--;
            }
        }
    }

    /**
     * Records the hint so later network callbacks know whether to show feedback.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }
}
