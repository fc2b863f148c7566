/*
 * Shows a paged list of point changes or activity-score changes, chosen by the isJiFen extra.
 * onCreate fills the header total from intent extras, binds the pull-to-refresh list to MAdapter
 * and loads the first page. Each pull-down resets page to 1 and each pull-up increments it before
 * initData posts a signed request. The response listener replaces or appends entries in the shared
 * list that MAdapter reads, then refreshes the view. page is shared state: getParams reads it when
 * the request is sent, and failures roll it back.
 */
package com.pellelix.hzb.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.pellelix.hzb.bean.IntegralListBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RecAwardsIntegralListlActivity extends BaseActivity {
    /**
     * Read once from the intent; when true the screen shows points and requests money_type
     * integral, otherwise it shows activity score and requests activity.
     */
    private boolean isJiFen;
    private PullToRefreshListView listView;
    private MAdapter adapter;
    private LayoutInflater mInflater;
    private List<IntegralListBean.IntegralDataBean.IntegralBean> list = new ArrayList<IntegralListBean.IntegralDataBean.IntegralBean>();
    /**
     * One-based page number sent as page_num; pull-down resets it, pull-up increments it, and
     * failures step it back.
     */
    private int page = 1;
    private TextView countNumText;
    private TextView countNum;
    private String recommend_integral;
    private String activity_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recawards_integral);

        // Without extras, isJiFen stays false and both totals stay null, so the activity-score
        // branch runs and the header shows the text null.
        if (getIntent().getExtras() != null) {
            isJiFen = getIntent().getExtras().getBoolean("isJiFen");
            recommend_integral = getIntent().getExtras().getString("recommend_integral");
            activity_top = getIntent().getExtras().getString("activity_top");//活跃度
        }

        countNumText = (TextView) findViewById(R.id.countNumText);
        countNum = (TextView) findViewById(R.id.countNum);

        if (isJiFen) {
            setTitleWithBack("积分详情");
            countNumText.setText("总积分");
            countNum.setText("" + recommend_integral);
        } else {
            setTitleWithBack("活跃度详情");
            countNumText.setText("总活跃度");
            countNum.setText("" + activity_top);

        }


        listView = (PullToRefreshListView) findViewById(R.id.listView);
        adapter = new MAdapter(this);
        listView.setAdapter(adapter);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                initData();
            }
        });
        adapter.notifyDataSetChanged();
        initData();
    }


    /**
     * Builds and queues one POST request for the current value of page; Volley delivers the result
     * to the listeners below on the main thread.
     */
    private void initData() {
        showProgressDialog("");
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://mall-api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();

                try {

                    IntegralListBean bean = new Gson().fromJson(response, IntegralListBean.class);
                    if (bean.getRet() == 200) {
                        // Page 1 replaces the list and later pages append to it, e.g. pages 1 then
                        // 2 with page_size 10 give up to 20 rows.
                        if (page == 1) {
                            getList().clear();
                        }
                        getList().addAll(bean.getData().getContent());
                    } else if (bean.getRet() == 420 && page == 1) {
                        ToastUtil.showToast(RecAwardsIntegralListlActivity.this, getString(R.string.no_result_found));
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parsing failed, so page steps back and the next pull-up asks for the same
                    // page again; e.g. a failed page 3 leaves page at 2, while page 1 stays 1.
                    page = page - 1 >= 1 ? page - 1 : 1;
                    ToastUtil.showToast(RecAwardsIntegralListlActivity.this, "加载失败");
                } finally {
                    // Runs after success and failure alike, so the list redraws and the pull
                    // indicator stops in every case.
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                dismissProgressDialog();
                listView.onRefreshComplete();

                // Same rollback as a parse failure, so a network error on page 3 makes the next
                // pull-up request page 3 again.
                page = page - 1 >= 1 ? page - 1 : 1;
            }
        }, this) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = super.getParams();
                param.put("service", "Money.Detail");

                if (isJiFen) {
                    param.put("money_type", "integral");
                } else {
                    param.put("money_type", "activity");
                }
                // page is read when Volley builds the body, so it holds the value set just before
                // initData was called.
                param.put("page_num", page + "");

                param.put("page_size", "10");

                // The signature covers every parameter put above, so it has to be computed last,
                // and token is not part of its own input.
                String sign = UtilFunction.getInstance().calParamsMD5(param);
                param.put("token", sign);
                return param;
            }

        };

        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * Recreates the list when setList was given null, so the adapter and the response listener
     * never read a null list.
     */
    public List<IntegralListBean.IntegralDataBean.IntegralBean> getList() {
        if (list == null) {
            list = new ArrayList<IntegralListBean.IntegralDataBean.IntegralBean>();
        }
        return list;
    }

    public void setList(List<IntegralListBean.IntegralDataBean.IntegralBean> list) {
        this.list = list;
    }


    /**
     * Reads rows straight from the activity's list through getList, so calling
     * notifyDataSetChanged after each change is all it takes to update the screen.
     */
    private class MAdapter extends BaseAdapter {
        private Context context;

        public MAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return getList().size();
        }

        @Override
        public Object getItem(int position) {
            return getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not used, so the tag read
            // below is always null and each row shows the item at position.
            View view = mInflater.inflate(R.layout.item_recawards_integral, null);
            IntegralListBean.IntegralDataBean.IntegralBean NewsBean = getList().get(position);
            if (view.getTag() != null) {
                NewsBean = (IntegralListBean.IntegralDataBean.IntegralBean) view.getTag();
            }
            TextView change_desc = (TextView) view.findViewById(R.id.change_desc);
            TextView change_time = (TextView) view.findViewById(R.id.change_time);
            TextView jiangli = (TextView) view.findViewById(R.id.jiangli);

            String text = getList().get(position).getChange_desc();
            try {
                change_desc.setText(getList().get(position).getChange_desc() == null ? "" : "" + getList().get(position).getChange_desc());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // change_time must be numeric seconds; it is scaled to milliseconds before formatting,
            // e.g. "60" becomes 60000.
            Long t = Long.parseLong(getList().get(position).getChange_time()) * 1000;
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
            String change_time1 = date;
            change_time.setText("" + change_time1);
            // The amount column follows the same isJiFen switch as the header total.
            if (isJiFen) {
                jiangli.setText("" + getList().get(position).getRecommend_integral());
            } else {
                jiangli.setText("" + getList().get(position).getActivity_top());
            }
            view.setTag(NewsBean);
            return view;

        }

    }

}
