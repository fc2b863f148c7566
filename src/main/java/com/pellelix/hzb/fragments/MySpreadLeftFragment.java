/*
 * Shows a paged list of spread income entries in a pull-to-refresh list, loaded from the server by
 * a form POST whose type field is "0". The view is inflated once in onCreate and reused by
 * onCreateView. Loading starts when the fragment becomes visible, when the list is pulled, or when
 * the reload text is tapped. Every load goes through getDataByWeb: on page 1 its response listener
 * replaces the shared list mstd, on later pages it appends to it, and then it hands the list to
 * TempAdapter. The page field holds the last requested page and steps back by one on a network
 * error.
 */
package com.pellelix.hzb.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MySpreadIncomeBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySpreadLeftFragment extends BaseFragment {
    private View mMainView;
    private PullToRefreshListView mPullRefreshListView;
    private TempAdapter tempAdapter;
    /**
     * The list the adapter draws from; it is set to the server's content list on each successful
     * page-1 load, so it and the adapter's list are one object.
     */
    private List<MySpreadIncomeBean.MySpreadIncomeDetailedBean.ContentBean> mstd = null;
    /**
     * The last page requested, starting at 1; a pull from the header resets it, a pull from the
     * footer increments it, and a failed request steps it back.
     */
    private int page = 1;
    private LinearLayout pageContent;
    private TextView reLoadData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.v("MySpreadLeftFragment-->onCreate()");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflating with the ViewPager as parent but attachToRoot false gives the root layout
        // params without adding it anywhere; onCreateView later returns this same view.
        mMainView = inflater.inflate(R.layout.fragment_myspread, (ViewGroup) getActivity().findViewById(R.id.viewpager),
                false);
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page == 1 test means swiping back to this tab reloads only while the list has not
        // been paged further, and getActivity() != null skips hint changes that arrive before the
        // fragment is attached.
        if (isVisibleToUser && page == 1 && getActivity() != null) {
            getDataByWeb(page);
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) mMainView.findViewById(R.id.mytask_pull_refresh_list);
        pageContent = (LinearLayout) mMainView.findViewById(R.id.ll_page_content);
        reLoadData = (TextView) mMainView.findViewById(R.id.tv_reload_data);
        reLoadData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping reload always restarts from the first page and hides the reload text
                // again until the next error.
                page = 1;
                getDataByWeb(page);
                reLoadData.setVisibility(View.GONE);
            }
        });
        // BOTH lets the user pull at the top to refresh and at the bottom to load the next page;
        // onRefresh tells them apart by which loading view is shown.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.view_normal_margin));
        tempAdapter = new TempAdapter(getActivity());
        mPullRefreshListView.setAdapter(tempAdapter);
        mstd = new ArrayList<>();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    page = 1;
                    getDataByWeb(page);
                } else if (refreshView.isFooterShown()) {
                    // The pre-increment stores the new page before the request is built, so
                    // getParams, which reads the field, sends it too; for example page 2 becomes 3
                    // and pageNum is 3.
                    getDataByWeb(++page);
                }
            }
        });

    }

    private void getDataByWeb(final int pageNum) {
        LogUtils.i("pageNum is " + pageNum);
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener(){
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LogUtils.e("response -> " + response);
                        // The pull indicator and progress dialog are cleared before parsing, so
                        // they also end when parsing throws.
                        mPullRefreshListView.onRefreshComplete();
                        pageContent.setVisibility(View.VISIBLE);
                        dismissProgressDialog();
                        try {
                            MySpreadIncomeBean bean = new Gson().fromJson(response, MySpreadIncomeBean.class);
                            if (bean.getRet() == 200) {
                                // A first page replaces the list, while later pages are appended;
                                // ret 200 is the success code checked here.
                                if (pageNum == 1) {
                                    if (mstd != null) {
                                        // Clearing the old list also empties the adapter's copy,
                                        // since both point to the same list until setDataList
                                        // below.
                                        mstd.clear();
                                    }
                                    mstd = bean.getData().getContent();
                                } else {
                                    if (mstd == null) {
                                        mstd = new ArrayList<>();
                                    }
                                    // Appends into the list from the earlier response, which the
                                    // adapter also holds, so a third page grows the same list to
                                    // up to 30 rows at page_size 10.
                                    mstd.addAll(bean.getData().getContent());
                                }
                                tempAdapter.setDataList(mstd);
                            } else if (bean.getRet() == 420 && pageNum == 1) {
                                if (mstd != null) {
                                    mstd.clear();
                                    tempAdapter.setDataList(mstd);
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.no_result_found));
                                }
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                        }
                    }
                },
                new BaseErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        mPullRefreshListView.onRefreshComplete();
                        dismissProgressDialog();
                        reLoadData.setVisibility(View.VISIBLE);
                        // Undoes the page step that started this request without going below 1;
                        // for example a failed load of page 3 leaves page at 2, and a failed page
                        // 1 stays at 1.
                        page = page - 1 >= 1 ? page - 1 : 1;
                    }
                },

                getActivity()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Team.Affiliate");
                // Reads the page field, not pageNum, at the moment Volley asks for the body.
                map.put("page_num",String.valueOf(page));
                map.put("type", "0");
                map.put("page_size","10");
                // The token is computed after the other entries are in the map, so it is passed
                // every parameter except itself.
                map.put("token",UtilFunction.getInstance().calParamsMD5(map));
                LogUtils.e(map.toString());
                return map;
            }
        };
        // The dialog opens before queueing, and both listeners close it, so every response path
        // ends it.
        showProgressDialog();
        VolleyUtil.getQueue(getActivity()).add(stringRequest);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LogUtils.v("MySpreadLeftFragment-->onCreateView()");

        // The view is created once in onCreate; detach it from any previous parent before reuse
        ViewGroup p = (ViewGroup) mMainView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        // Loads here as well as in setUserVisibleHint, so a tab that is already visible when its
        // view is created still gets data.
        if (getUserVisibleHint()) {
            getDataByWeb(page);
        }

        return mMainView;
    }

    /**
     * Adapter over a list it is handed rather than one it owns; a row's position is also its id.
     */
    private static class TempAdapter extends BaseAdapter {
        private List<MySpreadIncomeBean.MySpreadIncomeDetailedBean.ContentBean> dataList;
        private Context context;

        public TempAdapter(Context context) {
            this.context = context;
        }

        /**
         * Creates an empty list on first use, so getCount is 0 before any data arrives instead of
         * failing on null.
         */
        public List<MySpreadIncomeBean.MySpreadIncomeDetailedBean.ContentBean> getDataList() {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            return dataList;
        }

        /**
         * Keeps the given reference without copying it, so later changes to mstd show up after the
         * next notifyDataSetChanged.
         */
        public void setDataList(List<MySpreadIncomeBean.MySpreadIncomeDetailedBean.ContentBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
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
            // Inflates only when no row is recycled; the child views are looked up again on every
            // call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_spread_income_user, null,
                        false);
            }
            TextView tv_spread_income_title = (TextView) convertView.findViewById(R.id.tv_spread_income_title);
            TextView tv_spread_income_time = (TextView) convertView.findViewById(R.id.tv_spread_income_time);
            TextView tv_spread_income_value = (TextView) convertView.findViewById(R.id.tv_spread_income_value);
            TextView tv_spread_income_content = (TextView) convertView.findViewById(R.id.tv_spread_income_content);
            tv_spread_income_content.setVisibility(View.VISIBLE);
            tv_spread_income_title.setText(getDataList().get(position).getUser_name());
            // The points value is prefixed with a plus sign, so 15 shows as "+15".
            tv_spread_income_value.setText("+" + getDataList().get(position).getAllintegral());
            tv_spread_income_time.setText(getDataList().get(position).getChange_time());
            tv_spread_income_content.setText(getDataList().get(position).getAllactivity());

            return convertView;
        }
    }
}
