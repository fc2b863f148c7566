/*
 * Searches groups by name in pages of ten and lets the user join a group from its row. The search
 * button and the Enter key reset to page 1 and call initListData. A pull down reloads page 1, and
 * a pull up requests the next page and appends it. Page 1 responses clear the shared list first,
 * and the adapter draws rows from that list. A progress dialog is shown before each request and
 * dismissed when it ends. Each row's join control sends a separate GroupAdd request for its
 * group_id through jionGroup.
 */
package com.pellelix.hzb.rong.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.GroupListBean;
import com.pellelix.hzb.bean.JoinGroupBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.message.contact.SelectableRoundedImageView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchGroupActivity extends BaseActivity {
    private LayoutInflater mInflater;
    private LinearLayout ll_common_search;
    private TextView iv_mall_complete;

    private Context context;
    /**
     * Accumulates results across pages; only a page 1 response clears it.
     */
    private List<GroupListBean.DataBean.ContentBean> dataList;

    private PullToRefreshListView listView;
    private SimpleUserListAdatper adapter;
    /**
     * The page that getParams sends: set to 1 by a search or a pull down, raised by a pull up, and
     * stepped back when a request fails.
     */
    private int pageNum = 1;
    private String keywords = "";
    private EditText mEtSearch = null;
    private Button mBtnClearSearchText = null;
    private LinearLayout mLayoutClearSearchText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong_searchfriends);
        mInflater = LayoutInflater.from(this);
        context = this;

        setTitleWithBack("");
        initSearchHead();
    }

    //初始化搜索
    private void initSearchHead() {
        listView = (PullToRefreshListView) this.findViewById(R.id.listView);
        // BOTH enables pull down and pull up, whose handlers are wired just below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new SimpleUserListAdatper();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull down always restarts from page 1, so its response replaces the list
                // instead of appending.
                pageNum = 1;
                initListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request so getParams sends the next page, e.g. 2
                // after the first load; the error handler undoes this on failure.
                pageNum++;
                initListData();
            }
        });


        ll_common_search = (LinearLayout) findViewById(R.id.ll_common_search);
        ll_common_search.setVisibility(View.VISIBLE);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mBtnClearSearchText = (Button) findViewById(R.id.btn_clear_search_text);
        mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do nothing

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                int textLength = mEtSearch.getText().length();
                if (textLength > 0) {
                    mLayoutClearSearchText.setVisibility(View.VISIBLE);
                } else {
                    mLayoutClearSearchText.setVisibility(View.GONE);
                }
            }
        });

        // 清除
        mBtnClearSearchText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing does not reload, so the current results stay until the next search or
                // pull.
                mEtSearch.setText("");
                keywords = "";
                mLayoutClearSearchText.setVisibility(View.GONE);
            }
        });


        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent event) {

                // Filtering on ACTION_UP gives one search per Enter press; returning false leaves
                // the key to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

                    keywords = mEtSearch.getText().toString().trim();
                    // A new keyword must start at page 1, or the response would be appended to the
                    // old results.
                    pageNum = 1;
                    initListData();
                }

                return false;
            }
        });
        iv_mall_complete = (TextView) findViewById(R.id.iv_mall_complete);
        iv_mall_complete.setText(getResources().getString(R.string.search));
        iv_mall_complete.setVisibility(View.VISIBLE);
        iv_mall_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                keywords = mEtSearch.getText().toString().trim();
                // a new search starts from the first page
                pageNum = 1;
                initListData();
            }
        });

    }


    private void initListData() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                try {
                    // Later pages append, e.g. ten groups from page 1 plus up to ten from page 2
                    // gives up to twenty rows.
                    if (pageNum == 1) {
                        getDataList().clear();
                    }
                    GroupListBean resultBean = new Gson().fromJson(response, GroupListBean.class);
                    // A non-200 ret shows the server msg, and on page 1 the list has already been
                    // emptied.
                    if (resultBean.getRet() == 200) {
                        if (resultBean.getData().getContent() != null && resultBean.getData().getContent().size() > 0) {
                            getDataList().addAll(resultBean.getData().getContent());

                        }
                    } else {
                        ToastUtil.showToast(context, resultBean.getMsg());
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                } finally {
                    // Runs on every outcome, including a parse failure, so the list redraws and
                    // the dialog and refresh indicator are cleared.
                    adapter.notifyDataSetChanged();
                    stopLoaddingMore();
                }


            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopLoaddingMore();
                super.onErrorResponse(volleyError);
                // Undoes the pull-up increment without going below 1, e.g. a failed page 3 returns
                // to 2 and page 1 stays 1.
                pageNum = pageNum - 1 >= 1 ? pageNum - 1 : 1;
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // page_size is fixed at 10, and the token is hashed over every entry before it is
                // added itself.
                Map<String, String> params = super.getParams();
                params.put("service", "UserRongyun.Searchgroup");
                params.put("group_name", keywords);
                params.put("page_now", pageNum + "");
                params.put("page_size", "10");
                String token = UtilFunction.getInstance().calParamsMD5(params);
                params.put("token", token);
                return params;
            }
        };
        // The dialog is dismissed by stopLoaddingMore, which both the response and the error
        // listener call.
        showProgressDialog("");
        request.setTag(this);
        VolleyUtil.getQueue(SearchGroupActivity.this).add(request);
    }

    private void stopLoaddingMore() {

        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        dismissProgressDialog();

    }

    /**
     * Sends a GroupAdd request for one group with its own progress dialog, and reports the result
     * only through toasts without changing the list.
     */
    private void jionGroup(String groupid) {


        BaseStringRequest jionGroup = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        // A null or empty body is reported as a data error without trying to parse
                        // it.
                        if (response == null || response.isEmpty()) {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                        } else {
                            JoinGroupBean obj;
                            try {
                                obj = new Gson().fromJson(response, JoinGroupBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(getString(R.string.data_error));
                                return;
                            }
                            // On ret 200 the server's desc text is shown; otherwise its msg is
                            // shown.
                            if (obj.getRet() == 200) {
                                ToastUtil.showToast(obj.getData().getContent().getDesc());
                            } else {
                                ToastUtil.showToast(obj.getMsg());
                            }
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                ToastUtil.showToast(getString(R.string.data_error));
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from a fresh BaseParamsMap holding service and group_id, so the token
                // covers only those two entries.
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserRongyun.GroupAdd");
                params.put("group_id", groupid);
                String token = UtilFunction.getInstance().calParamsMD5(params);
                params.put("token", token);
                return params;
            }
        };
        showProgressDialog("");
        jionGroup.setTag(this);
        VolleyUtil.getQueue(SearchGroupActivity.this).add(jionGroup);
    }


    /**
     * Never returns null: the first call creates an empty ArrayList.
     */
    public List<GroupListBean.DataBean.ContentBean> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<GroupListBean.DataBean.ContentBean>();
        }
        return dataList;
    }

    public void setDataList(List<GroupListBean.DataBean.ContentBean> dataList) {
        this.dataList = dataList;
    }


    public class SimpleUserListAdatper extends BaseAdapter{


        @Override
        public View getView(int postion, View convertView, ViewGroup viewGroup) {


            // A new row is inflated on each call, so it shows the group at postion.
            View view = LayoutInflater.from(context).inflate(R.layout.item_group_search, null);

            GroupListBean.DataBean.ContentBean contentBean = getDataList().get(postion);

            if (view.getTag()!=null){
                contentBean = (GroupListBean.DataBean.ContentBean) view.getTag();
            }

            //头像
            SelectableRoundedImageView frienduri = (SelectableRoundedImageView) view.findViewById(R.id.iv_head_group);

            TextView tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
            tv_group_name.setText(contentBean.getGroup_name());


            // No image is requested when head_img is null or empty.
            if (!TextUtils.isEmpty(contentBean.getHead_img())) {
                ImageLoader.getInstance().displayImage(contentBean.getHead_img(), frienduri);
            }

            TextView tv_addgroup = (TextView) view.findViewById(R.id.tv_addgroup);
            // The listener captures this row's group, so each join click sends that group's own
            // group_id.
            GroupListBean.DataBean.ContentBean finalContentBean = contentBean;
            tv_addgroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jionGroup(finalContentBean.getGroup_id());
                }
            });
            view.setTag(contentBean);
            return view;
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
            // The row id is just the position.
            return i;
        }
    }

}
