/*
 * Shows a paged list of daily shares under a header block, loaded from one POST endpoint, with
 * pull-down refresh and pull-up paging. init wires up the list and adapter, then initData sends
 * the request for the current page field. The response either replaces the list (page 1) or
 * appends to it, and MAdapter renders the shared dataList reached through getDataList. The page
 * counter is shared by the refresh listener, which sets or bumps it before each request, and by
 * the callbacks, which step it back when a load fails.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.pellelix.hzb.bean.DayShareListResultBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DayShareListActivity extends BaseActivity {

    private MAdapter mAdapter;

    private PullToRefreshListView listView;
    TextView title1;
    TextView title_desc_1;

    /**
     * 1-based page sent as page_now; pull-down resets it to 1 and pull-up increments it before
     * requesting.
     */
    private int page = 1;

    /**
     * Created lazily by getDataList, so the adapter and callbacks never see it as null unless
     * setDataList passes null.
     */
    private List<DayShareListResultBean.DataBean.ContentBean> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daysharelist);
        setTitleWithBack("每日分享");

        init();
    }

    private void init() {
        title1 = findViewById(R.id.title1);
        title_desc_1 = findViewById(R.id.title_desc_1);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down and pull-up, which go to the two callbacks of onRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // onRefreshListener is set by a field initializer, so it already exists when init runs
        // from onCreate.
        listView.setOnRefreshListener(onRefreshListener);
        mAdapter = new MAdapter();
        listView.setAdapter(mAdapter);

        initData();
    }

    private void initData() {
        // Both the response callback and the error callback dismiss this dialog.
        showProgressDialog(null);
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                dismissProgressDialog();
                try {
                    DayShareListResultBean result = new Gson().fromJson(response, DayShareListResultBean.class);
                    // The header updates whenever data and its top content are present, whatever
                    // ret is; the description is desc_1, then desc_2 in red, then desc_3.
                    if (result.getData() != null && result.getData().getTopcontent() != null) {
                        DayShareListResultBean.DataBean.TopContentBean content = result.getData().getTopcontent();
                        title1.setText(content.getTitle1() + "");
                        title_desc_1.setText(Html.fromHtml(content.getTitle_desc_1() + "<FONT color=#FF0000>" + content.getTitle_desc_2()
                                + "</FONT>" + content.getTitle_desc_3()));
                    }
                    // ret 200 is success: page 1 replaces the list and later pages append. A
                    // missing data object or content list throws here and lands in the catch,
                    // which steps the page back.
                    if (result.getRet() == 200) {
                        if (page == 1) {
                            getDataList().clear();
                            getDataList().addAll(result.getData().getContent());
                        } else {
                            getDataList().addAll(result.getData().getContent());
                        }
                    } else if (result.getRet() == 420 && page == 1) {
                        // A 420 on the first page empties the list without a toast; a 420 on a
                        // later page falls to the else branch.
                        getDataList().clear();
                    } else {
                        // Steps back the page that was bumped for this request, never below 1. A
                        // failed page 3 returns to 2 and a failed page 1 stays 1, so the next
                        // pull-up retries the same page.
                        page = page - 1 < 1 ? 1 : page - 1;
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), result.getMsg() == null ? "" : result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    page = page - 1 < 1 ? 1 : page - 1;
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), "数据加载失败");
                } finally {
                    // Runs on every response that reaches parsing, success or not, so the list
                    // redraws and the pull indicator stops.
                    mAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
            }
        }, new BaseErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgressDialog();
                listView.onRefreshComplete();
                // Same rollback as a failed response, so a network error on page 2 leaves page at
                // 1.
                page = page - 1 < 1 ? 1 : page - 1;
            }
        }, this) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the base request parameters and adds the paging keys to them.
                Map<String, String> params = super.getParams();
                params.put("service", "Share.Lists");
                params.put("page_now", page + "");
                params.put("page_size", "10");
                // The token is computed from the map as filled so far, so it must be put last; a
                // key added after it would not be covered.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            page = 1;
            // Clearing and notifying before the request empties the list at once; the page-1
            // response then refills it.
            getDataList().clear();
            mAdapter.notifyDataSetChanged();
            initData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            page++;
            initData();
        }
    };

    /**
     * Lazily creates the backing list so every caller gets a non-null list.
     */
    public List<DayShareListResultBean.DataBean.ContentBean> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public void setDataList(List<DayShareListResultBean.DataBean.ContentBean> dataList) {
        this.dataList = dataList;
    }

    public class MAdapter extends BaseAdapter {

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row from the item layout.
            View view1 = LayoutInflater.from(DayShareListActivity.this).inflate(R.layout.activity_daysharelist_item, null);
            DayShareListResultBean.DataBean.ContentBean bean = getDataList().get(i);
            if (view1.getTag() != null) {
                bean = (DayShareListResultBean.DataBean.ContentBean) view1.getTag();
            }
            TextView title = view1.findViewById(R.id.title);
            TextView description = view1.findViewById(R.id.description);
            TextView add_time = view1.findViewById(R.id.add_time);

            title.setText(bean.getTitle() + "");
            description.setText(bean.getDescription() + "");
            add_time.setText(bean.getAdd_time() + "");

            view1.setTag(bean);

            // bean is reassigned above, so it is not effectively final; this copy lets the click
            // listener capture it.
            final DayShareListResultBean.DataBean.ContentBean finalBean = bean;

            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped bean travels as the "bean" extra, which putExtra accepts because
                    // ContentBean is Serializable or Parcelable.
                    startActivity(new Intent(DayShareListActivity.this, DayShareDetailActivity.class).
                            putExtra("bean", finalBean));
                }
            });
            return view1;
        }

        @Override
        public int getCount() {
            return getDataList().size();
        }

        @Override
        public Object getItem(int i) {
            return getDataList().get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable across refreshes.
            return i;
        }
    }
}
