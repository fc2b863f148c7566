/*
 * Searches users by name and lists the matches, and tapping a row opens that user's profile. The
 * search button and the Enter key both store the trimmed input in keywords and call initListData.
 * initListData posts a request whose getParams reads keywords when the request is built. The
 * response handler replaces the shared list from getDataList and notifies the adapter, which draws
 * its rows from that same list. The clear button empties keywords and runs the query again with an
 * empty name.
 */
package com.pellelix.hzb.rong.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.UserRongyunSearchfriendsResultBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.message.contact.SelectableRoundedImageView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchFriendsActivity extends BaseActivity {
    private LayoutInflater mInflater;
    private LinearLayout ll_common_search;
    private TextView iv_mall_complete;

    private Context context;
    /**
     * Created lazily by getDataList and shared by the response handler and the adapter, so both
     * must go through getDataList rather than this field.
     */
    private List<UserRongyunSearchfriendsResultBean.DataBean.ContentBean> dataList;

    private PullToRefreshListView listView;
    private SimpleUserListAdatper adapter;
    /**
     * Nothing in this class raises it, and the error handler's floor keeps 1 at 1, so the 420
     * check in the response handler always sees 1.
     */
    private int pageNum = 1;
    /**
     * Read inside getParams, so it must be set before initListData queues the request; an empty
     * string is sent as-is after a clear.
     */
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
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The second call overrides BOTH, so pull gestures are off and the list only reloads
        // through the search, Enter and clear actions.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new SimpleUserListAdatper();
        listView.setAdapter(adapter);

        ll_common_search = (LinearLayout) findViewById(R.id.ll_common_search);
        ll_common_search.setVisibility(View.VISIBLE);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mBtnClearSearchText = (Button) findViewById(R.id.btn_clear_search_text);
        mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int textLength = mEtSearch.getText().length();
                // Shows the clear control only while there is text, e.g. it hides again once the
                // last character is deleted.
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
                // Setting empty text also fires afterTextChanged, which hides the clear layout;
                // the query then runs with an empty user_name.
                mEtSearch.setText("");
                keywords = "";
                initListData();
                mLayoutClearSearchText.setVisibility(View.GONE);
            }
        });


        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                // Enter delivers both a DOWN and an UP event, so filtering on UP sends one request
                // per press; returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    keywords = mEtSearch.getText().toString().trim();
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

                // Trimming makes input made only of spaces search with an empty name.
                keywords = mEtSearch.getText().toString().trim();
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

                    // The list is cleared before parsing, so a malformed or non-200 response
                    // leaves it empty rather than showing the previous results.
                    getDataList().clear();
                    UserRongyunSearchfriendsResultBean resultBean = new Gson().fromJson(response, UserRongyunSearchfriendsResultBean.class);
                    // Only ret 200 fills the list, and a null or empty content leaves it empty;
                    // 420 on page 1 shows the not-found message and any other code shows the
                    // server's msg.
                    if (resultBean.getRet() == 200) {
                        if (resultBean.getData().getContent() != null && resultBean.getData().getContent().size() > 0) {
                            getDataList().addAll(resultBean.getData().getContent());

                        }
                     } else if (resultBean.getRet() == 420 && pageNum == 1) {
                        ToastUtil.showToast(getString(R.string.no_user_found));
                    }else {
                        ToastUtil.showToast(context,resultBean.getMsg());
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                } finally {
                    // Runs after success, after a non-200 ret and after a JsonSyntaxException, so
                    // the list always redraws and any refresh indicator stops.
                    adapter.notifyDataSetChanged();
                    stopLoaddingMore();
                }


            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopLoaddingMore();
                super.onErrorResponse(volleyError);
                // Steps the page back but never below 1, e.g. 3 becomes 2 and 1 stays 1.
                pageNum = pageNum - 1 >= 1 ? pageNum - 1 : 1;
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is computed over the base entries plus service and user_name, and it
                // is added after hashing so it never hashes itself.
                Map<String, String> params = super.getParams();
                params.put("service", "UserRongyun.Searchfriends");
                params.put("user_name", keywords);
                String token = UtilFunction.getInstance().calParamsMD5(params);
                params.put("token", token);
                LogUtils.i("params is " + params.toString());
                return params;
            }
        };

        // The tag is what a RequestQueue.cancelAll call matches on to drop this activity's
        // requests.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    private void stopLoaddingMore() {

        // onRefreshComplete is only called while the view is refreshing.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }

    }


    /**
     * Never returns null: the first call creates an empty ArrayList.
     */
    public List<UserRongyunSearchfriendsResultBean.DataBean.ContentBean> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<UserRongyunSearchfriendsResultBean.DataBean.ContentBean>();
        }
        return dataList;
    }


    public void setDataList(List<UserRongyunSearchfriendsResultBean.DataBean.ContentBean> dataList) {
        this.dataList = dataList;
    }


    /**
     * Rows mirror getDataList, so the list must be changed before notifyDataSetChanged is called.
     */
    public class SimpleUserListAdatper extends BaseAdapter {


        @Override
        public View getView(int postion, View convertView, ViewGroup viewGroup) {


            // A new row is inflated on each call, so its tag starts null and the row shows the
            // item at postion.
            View view = LayoutInflater.from(context).inflate(R.layout.item_contact_list, null);

            UserRongyunSearchfriendsResultBean.DataBean.ContentBean contentBean = getDataList().get(postion);

            if (view.getTag() != null) {
                contentBean = (UserRongyunSearchfriendsResultBean.DataBean.ContentBean) view.getTag();
            }

            TextView tv_catlog = (TextView) view.findViewById(R.id.catalog);
            tv_catlog.setVisibility(View.GONE);

            //头像
            SelectableRoundedImageView frienduri = (SelectableRoundedImageView) view.findViewById(R.id.frienduri);

            TextView friendname = (TextView) view.findViewById(R.id.friendname);
            friendname.setText(contentBean.getUser_name());


            // No image is requested when head_img is null or empty, so the row keeps the layout's
            // default image.
            if (!TextUtils.isEmpty(contentBean.getHead_img())) {
                ImageLoader.getInstance().displayImage(contentBean.getHead_img(), frienduri);
            }

            view.setTag(contentBean);
            final UserRongyunSearchfriendsResultBean.DataBean.ContentBean finalContentBean = contentBean;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty head_img becomes a null portrait Uri instead of parsing an empty
                    // string; the UserInfo is passed under the "userinfo" extra.
                    final UserInfo userInfo = new UserInfo(
                            finalContentBean.getUser_id(), finalContentBean.getUser_name(),
                            TextUtils.isEmpty(finalContentBean.getHead_img()) ? null : Uri.parse(finalContentBean.getHead_img()));
                    Intent intent = new Intent(SearchFriendsActivity.this, PersonalProfileActivity.class);
                    intent.putExtra("userinfo", userInfo);
                    startActivity(intent);
                }
            });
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
