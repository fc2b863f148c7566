/*
 * Shows the second paged list of spread income entries, loaded from the same service with type
 * "1", and is laid out like the left tab with its own copy of the list state. The view is inflated
 * once in onCreate and reused by onCreateView. getDataByWeb replaces or appends to mstd and passes
 * it to TempAdapter. This tab uses separate pull-down and pull-up callbacks, closes the progress
 * dialog only after parsing, and fills the rows with different fields.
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

public class MySpreadRightFragment extends BaseFragment {
    private View mMainView;
    private PullToRefreshListView mPullRefreshListView;
    private TempAdapter tempAdapter;
    /**
     * Shared with the adapter after each setDataList; it becomes the server's own list on a page-1
     * success.
     */
    private List<MySpreadIncomeBean.MySpreadIncomeDetailedBean.ContentBean> mstd = null;
    /**
     * The last page asked for, from 1 up; a pull-down resets it, a pull-up raises it, and an error
     * lowers it again, never below 1.
     */
    private int page = 1;
    private LinearLayout pageContent;
    private TextView reLoadData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated once with the ViewPager only as the source of layout params (not attached), so
        // onCreateView can hand back the same view each time.
        mMainView = inflater.inflate(R.layout.fragment_myspread, (ViewGroup)getActivity().findViewById(R.id.viewpager), false);

        initView();
    }

    private void initView(){
        mPullRefreshListView = (PullToRefreshListView)mMainView.findViewById(R.id.mytask_pull_refresh_list);
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight((int)getResources().getDimension(R.dimen.view_normal_margin));
        pageContent = (LinearLayout)mMainView.findViewById(R.id.ll_page_content);
        reLoadData = (TextView)mMainView.findViewById(R.id.tv_reload_data);
        reLoadData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                getDataByWeb(page);
                reLoadData.setVisibility(View.GONE);
            }
        });
        mstd = new ArrayList<>();
        // OnRefreshListener2 gives one callback per direction, so unlike the left tab there is no
        // need to check which loading view is shown.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getDataByWeb(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments before the call, so the field already holds the new page when
                // getParams reads it; for example page 1 becomes 2.
                getDataByWeb(++page);
            }
        });
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        tempAdapter = new TempAdapter(getActivity());
        mPullRefreshListView.setAdapter(tempAdapter);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads on becoming visible only while still on the first page and attached to an
        // activity.
        if (isVisibleToUser && page == 1  && getActivity() != null) {
            getDataByWeb(page);
        }

    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    private void getDataByWeb(final int pageNum){

        LogUtils.i("pageNum is "+pageNum);

        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method. POST, "http://api.example/Public/supp/", new BaseResponseListener(){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e("response -> " + response);
                // Stops the pull animation whatever the outcome; the progress dialog is closed at
                // the end of this method instead.
                mPullRefreshListView.onRefreshComplete();
                pageContent.setVisibility(View.VISIBLE);
                try {
                    MySpreadIncomeBean bean = new Gson().fromJson(response, MySpreadIncomeBean.class);
                    if(bean.getRet()==200){
                        // On ret 200 the first page replaces the list and later pages append to
                        // it.
                        if(pageNum == 1) {
                            if(mstd != null)
                                mstd.clear();
                            mstd = bean.getData().getContent();
                        }else{
                            if(mstd == null)
                                mstd = new ArrayList<>();
                            // Grows the same list the adapter holds, so each further page of up to
                            // 10 entries is added after the rows already shown.
                            mstd.addAll(bean.getData().getContent());
                        }
                        tempAdapter.setDataList(mstd);
                    }else if(bean.getRet()==420 && pageNum == 1){
                        if(mstd != null)
                            mstd.clear();
                        tempAdapter.setDataList(mstd);
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.no_result_found));
                    }else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(),getString(R.string.data_error));
                }
                // Placed after the try/catch, so it runs both after a parsed result and after a
                // caught exception.
                dismissProgressDialog();
            }
        }, new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mPullRefreshListView.onRefreshComplete();
                dismissProgressDialog();
                reLoadData.setVisibility(View.VISIBLE);
                // Steps the page back after a failed request, floored at 1; for example page 4
                // becomes 3.
                page = page - 1 >= 1?page - 1:1;
            }
        }, getActivity()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Team.Affiliate");
                map.put("page_num",String.valueOf(page));
                // type "1" is the only request parameter that differs from the left tab.
                map.put("type", "1");
                map.put("page_size","10");
                // Computed after the other entries are in the map, so every field except the token
                // is passed to it.
                map.put("token",UtilFunction.getInstance().calParamsMD5(map));
                LogUtils.e(map.toString());
                return map;
            }
        };
        showProgressDialog();
        VolleyUtil.getQueue(getActivity()).add(stringRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is created once in onCreate; detach it from any previous parent before reuse
        ViewGroup p = (ViewGroup)mMainView.getParent();
        if (p != null){
            p.removeAllViewsInLayout();
        }
        // Loading here covers a tab whose view is created while it is already visible.
        if(getUserVisibleHint()){
            getDataByWeb(page);
        }
        return mMainView;
    }
    private static class TempAdapter extends BaseAdapter{
        private List<MySpreadIncomeBean.MySpreadIncomeDetailedBean.ContentBean> dataList;
        private Context context;

        public TempAdapter(Context context) {
            this.context = context;
        }

        /**
         * Returns an empty list until setDataList is first called, so the list shows no rows
         * instead of failing.
         */
        public List<MySpreadIncomeBean.MySpreadIncomeDetailedBean.ContentBean> getDataList() {
            if(dataList == null){
                dataList = new ArrayList<>();
            }
            return dataList;
        }

        /**
         * Takes the caller's list by reference and redraws; later changes to that list show up
         * after the next notify.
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
            // Reuses a recycled row when there is one, but looks up its four text views again on
            // each call.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_spread_income_user,null,false);
            }
            TextView tv_spread_income_title = (TextView)convertView.findViewById(R.id.tv_spread_income_title);
            TextView tv_spread_income_time = (TextView)convertView.findViewById(R.id.tv_spread_income_time);
            TextView tv_spread_income_value = (TextView)convertView.findViewById(R.id.tv_spread_income_value);
            TextView tv_spread_income_content = (TextView)convertView.findViewById(R.id.tv_spread_income_content);
            tv_spread_income_content.setVisibility(View.VISIBLE);
            tv_spread_income_content.setText(getDataList().get(position).getAllactivity());
            // Unlike the left tab, the title holds the change time, the value holds the total, and
            // the time slot holds the change description.
            tv_spread_income_title.setText(getDataList().get(position).getChange_time());
            tv_spread_income_value.setText("" + getDataList().get(position).getTotal());
            tv_spread_income_time.setText(getDataList().get(position).getChange_desc());
            return convertView;
        }
    }
}
