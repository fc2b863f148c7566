/*
 * Shows the user's completed trades from service UserJY.Userorder in a pull-to-refresh list, ten
 * per page, for buy (type 1) or sell (type 2). getRecodeData posts the service name, type, page
 * and page size plus a token. The response listener replaces the list on page 1 or appends on
 * later pages, then notifies MAdapter and ends the refresh. Pull-down and the radio buttons reset
 * page to 1 and clear the list before loading. Pull-up raises page first, and a failed load steps
 * it back. The page, type and dataList fields are shared by the listeners, the request parameters
 * and the adapter.
 */
package com.pellelix.hzb.transaction.fragments;

import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.UserCompleteRecodeResultBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.transaction.BaseTFragment;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.HorizontalScrollViewInnerWithListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 成交列表
 */

public class CompleteRecodesFragment extends BaseTFragment implements RadioGroup.OnCheckedChangeListener {

    private View view;

    private PullToRefreshListView recodeListView;
    private Context context;
    private MAdapter mAdapter;
    /**
     * Sent as page_now. It starts at 1, is raised by pull-up, and is lowered again when that load
     * fails, but never below 1.
     */
    private int page = 1;
    private int type = 1;//1:买入 2:卖出
    /**
     * Holds the list. It is shown after a successful load and hidden in favour of alertText when
     * page 1 returns ret 420.
     */
    private HorizontalScrollViewInnerWithListView completeHScroll;
    private TextView alertText;

    @Override
    public View setContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_completerecodes, null);
        return view;
    }

    @Override
    public void initViews() {
        completeHScroll = (HorizontalScrollViewInnerWithListView) findViewById(R.id.completeHScroll);
        alertText = (TextView) findViewById(R.id.alertText);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_my_trade);
        rg.setOnCheckedChangeListener(this);
        // Uses the view saved by setContentView, so that method must have run before initViews.
        recodeListView = (PullToRefreshListView) view.findViewById(R.id.recodeListView);
        recodeListView.setMode(PullToRefreshBase.Mode.BOTH);
        recodeListView.setOnRefreshListener(onRefreshListener);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Fixes the list height at 1/2 + 1/8 of the screen height, with integer division: 1920 px
        // gives 960 + 240 = 1200 px.
        int height = displayMetrics.heightPixels / 2 + displayMetrics.heightPixels / 8;
        // The cast needs the list's parent in the layout to be a LinearLayout; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams layoutLParams = (LinearLayout.LayoutParams) recodeListView.getLayoutParams();
        layoutLParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutLParams.height = height;
        recodeListView.setLayoutParams(layoutLParams);
        // The adapter reads getDataList on every call, so whatever the response listener puts into
        // the list shows after notifyDataSetChanged.
        mAdapter = new MAdapter();
        recodeListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        getRecodeData();
    }


    /**
     * 根据上拉下拉 获取对应的页码数据
     */
    public void getRecodeData() {
        // Both the response listener and the error listener dismiss this dialog.
        showProgressDialog();
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                dismissProgressDialog();
                try {
                    Gson gson = new Gson();
                    UserCompleteRecodeResultBean resultBean = gson.fromJson(response, UserCompleteRecodeResultBean.class);
                    if (resultBean.getRet() == 200) {
                        if (page == 1) {//第一页的话 清空list 否则的话 追加数据
                            getDataList().clear();
                            getDataList().addAll(resultBean.getData().getContent());
                        } else {
                            getDataList().addAll(resultBean.getData().getContent());
                        }

                        completeHScroll.setVisibility(View.VISIBLE);
                        alertText.setVisibility(View.GONE);
                    } else if (resultBean.getRet() == 420 && page == 1) {
                        getDataList().clear();
                        alertText.setVisibility(View.VISIBLE);
                        completeHScroll.setVisibility(View.GONE);
                    } else {
                        // Undoes a pull-up's increment so the next pull-up asks for the same page
                        // again: page 3 becomes 2, while page 1 stays 1.
                        page = page - 1 >= 1 ? page - 1 : 1;
                        // A null message is shown as an empty toast rather than passed on as null.
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), resultBean.getMsg() == null ? "" : resultBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    page = page - 1 >= 1 ? page - 1 : 1;
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), "数据加载失败");
                } finally {
                    mAdapter.notifyDataSetChanged();
                    recodeListView.onRefreshComplete();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the list untouched, so only the dialog, the refresh
                // indicator and the page number are reset.
                super.onErrorResponse(error);
                dismissProgressDialog();
                recodeListView.onRefreshComplete();
                page = page - 1 >= 1 ? page - 1 : 1;
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the base request's parameters and adds this screen's own.
                Map<String, String> mapComplete = super.getParams();
                mapComplete.put("service", "UserJY.Userorder");
                mapComplete.put("type", type + "");
                mapComplete.put("page_now", page + "");
                mapComplete.put("page_size", "10");
                // The token is put last because it is computed from the map as filled so far; a
                // parameter added after it would not be covered.
                mapComplete.put("token", UtilFunction.getInstance().calParamsMD5(mapComplete));
                return mapComplete;
            }
        };
        // The request runs asynchronously, and its listeners fire after this method has returned.
        VolleyUtil.getQueue(context).add(stringRequest);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the request queue and for row inflation, so a load or getView before onAttach
        // has no context.
        this.context = context;
    }

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting page and clearing the list before loading makes the page-1 response
            // replace the rows instead of appending. The immediate notify empties the screen while
            // the load runs.
            page = 1;
            getDataList().clear();
            mAdapter.notifyDataSetChanged();
            getRecodeData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Page is raised before the request; both listeners step it back if the load fails.
            page = page + 1;
            getRecodeData();
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching tabs restarts at page 1 with the new type, clearing the old rows first.
        // Checked ids other than these two are ignored.
        switch (checkedId) {
            case R.id.rb_buy:
                type = 1;
                page = 1;
                getDataList().clear();
                mAdapter.notifyDataSetChanged();
                getRecodeData();
                break;
            case R.id.rb_sell:
                type = 2;
                page = 1;
                getDataList().clear();
                mAdapter.notifyDataSetChanged();
                getRecodeData();
                break;
        }
    }

    /**
     * Created here. getDataList recreates it if setDataList has set it to null.
     */
    private List<UserCompleteRecodeResultBean.DataBean.ContentBean> dataList = new ArrayList<>();

    public List<UserCompleteRecodeResultBean.DataBean.ContentBean> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public void setDataList(List<UserCompleteRecodeResultBean.DataBean.ContentBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Keeps no state of its own: the count and the items come from getDataList, so list changes
     * appear after notifyDataSetChanged.
     */
    public class MAdapter extends BaseAdapter {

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
            // The row's position doubles as its id.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row view from the item layout.
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_completerecodes_item, null, false);
            try {
                UserCompleteRecodeResultBean.DataBean.ContentBean listBean = getDataList().get(position);
                if (view.getTag() != null)
                    listBean = (UserCompleteRecodeResultBean.DataBean.ContentBean) view.getTag();
                TextView all_price = (TextView) view.findViewById(R.id.all_price);
                TextView creat_time = (TextView) view.findViewById(R.id.creat_time);
                TextView creat_price = (TextView) view.findViewById(R.id.creat_price);
                TextView pay_price = (TextView) view.findViewById(R.id.pay_price);
                TextView pay_time = (TextView) view.findViewById(R.id.pay_time);
                TextView point_num = (TextView) view.findViewById(R.id.point_num);
                all_price.setText("" + listBean.getAll_price());

                all_price.setTextColor(context.getResources().getColor(R.color.text_real_red));

                creat_time.setTextColor(context.getResources().getColor(R.color.text_deeper));
                creat_time.setTextSize(12);

                // Splits creat_time on spaces. "A B" becomes "A<br><FONT color=#aaaaaa>B</FONT>",
                // which Html.fromHtml shows as two lines with B in grey. A value without a space
                // is shown as is, and parts after the second are dropped.
                String[] shuzu = listBean.getCreat_time().split(" ");
                String sText;
                if (shuzu.length == 1) {
                    sText = shuzu[0];
                } else {
                    sText = shuzu[0] + "<br><FONT color=#aaaaaa>" + shuzu[1] + "</FONT>";
                }
                creat_time.setText(Html.fromHtml(sText));
                creat_price.setText("" + listBean.getCreat_price());
                pay_price.setText("" + listBean.getPay_price());
                pay_time.setText("" + listBean.getPay_time());
                pay_time.setTextSize(12);

                // Formats pay_time into the same two-line form and replaces the plain text set
                // just above.
                String[] shuzuPay_time = listBean.getPay_time().split(" ");
                String sTextPay_time;
                if (shuzuPay_time.length == 1) {
                    sTextPay_time = shuzuPay_time[0];
                } else {
                    sTextPay_time = shuzuPay_time[0] + "<br><FONT color=#aaaaaa>" + shuzuPay_time[1] + "</FONT>";
                }
                pay_time.setText(Html.fromHtml(sTextPay_time));
                point_num.setText("" + listBean.getPoint_num());
                // The row keeps its bean as the tag.
                view.setTag(listBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
