/*
 * Shows paged product comments for the group-buy goods detail screen in a pull-to-refresh list.
 * onAttach keeps the host activity, and the fragment reads that activity's goods id and rating
 * fields. Comments are fetched by POST through Volley. Becoming visible or pulling down resets
 * page to 1, while pulling up increments it. The response handler replaces or appends to the
 * shared comment list that the inner adapter reads, and any failure rolls page back.
 */
package com.pellelix.hzb.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.GoodCommentsBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupBuyGoodsDetailEvaluateFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private GroupBuyGoodsDetailActivity groupBuyGoodsDetailActivity;
    private View contentView;
    /**
     * Backing store read by EvaluateAdapter; it is cleared when page 1 loads and appended to for
     * later pages.
     */
    private List<GoodCommentsBean.GoodCommentContent> list = new ArrayList<>();
    private EvaluateAdapter adapter;
    private PullToRefreshListView listView;
    private LayoutInflater mInflater;
    private TextView noCommentTips;
    /**
     * Sent as pageNow. It starts at 1, and after a failed load it is stepped back, never below 1.
     */
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_goodsbuy_goodsdetail_evaluate, container, false);
        initView();
        return contentView;
    }

    private void initView() {
        noCommentTips = (TextView) contentView.findViewById(R.id.tv_good_comment_nonetips);
        adapter = new EvaluateAdapter(groupBuyGoodsDetailActivity);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.listView);
        // BOTH allows the first pull-down refresh as well as pull-up paging. A successful load
        // later narrows this to PULL_FROM_END.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        adapter.notifyDataSetChanged();
        ((TextView) contentView.findViewById(R.id.commentPraise)).setText("好评度" + groupBuyGoodsDetailActivity.commentPraise);                    //好评度
        ((TextView) contentView.findViewById(R.id.commentNum)).setText("(" + groupBuyGoodsDetailActivity.commentNum + "人评价)");
    }

    private void initData() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                // The refresh indicator is stopped before parsing, so it ends whatever the
                // outcome, including a parse exception.
                stopLoaddingMore();
                noCommentTips.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                try {
                    GoodCommentsBean bean = new Gson().fromJson(s, GoodCommentsBean.class);
                    if (bean.getRet() == 200) {
                        // Once data arrives, only pull-up loading stays enabled.
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        // Clearing on page 1 makes a refresh replace the old entries instead of
                        // duplicating them.
                        if (page == 1) {
                            getList().clear();
                        }
                        getList().addAll(bean.getData().getContent());
                        adapter.notifyDataSetChanged();
                    } else if (bean.getRet() == 420) {
                        if (page == 1) {
                            noCommentTips.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                        }
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        // Undoes the increment from onPullUpToRefresh. For example, a failed page
                        // 3 sets page to 2, and a failed page 1 keeps 1.
                        page = page - 1 > 1 ? page - 1 : 1;
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                        page = page - 1 > 1 ? page - 1 : 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                stopLoaddingMore();
                // Network errors also roll page back, so the next pull-up requests the same page
                // again.
                page = page - 1 > 1 ? page - 1 : 1;
            }
        }, getActivity()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Service name, goods id, a page size of 20 and the current page are added to the
                // base parameters. The token is computed from the map as built so far, so it must
                // be put last.
                Map<String, String> map = super.getParams();
                map.put("service", "Goods.getComment");
                map.put("id", groupBuyGoodsDetailActivity.goodsId);
                map.put("pageSize", "20");
                map.put("pageNow", "" + page);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.groupBuyGoodsDetailActivity = (GroupBuyGoodsDetailActivity) context;
    }

    /**
     * Recreates the list if setList was given null, so the adapter never reads a null list.
     */
    public List<GoodCommentsBean.GoodCommentContent> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<GoodCommentsBean.GoodCommentContent> list) {
        this.list = list;
    }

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

    /**
     * Every time the fragment becomes visible, the first page is reloaded. The getActivity check
     * skips calls made before the fragment is attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            page = 1;
            initData();
        }
    }

    private void stopLoaddingMore() {
        // The isRefreshing guard means onRefreshComplete is called only while a refresh is
        // actually shown.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    class EvaluateAdapter extends BaseAdapter {
        private Context context;

        public EvaluateAdapter(Context context) {
            this.context = context;
            // Sets the fragment's shared mInflater, which getView uses for every row.
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on each call and bound to the comment at the same position in
            // getList.
            final View v = mInflater.inflate(R.layout.fragment_goodsbuy_goodsdetail_evaluate_item, null);
            GoodCommentsBean.GoodCommentContent bean = getList().get(position);
            if (v.getTag() != null) {
                bean = (GoodCommentsBean.GoodCommentContent) v.getTag();
            }

            final TextView username = (TextView) v.findViewById(R.id.username);
            final TextView add_time = (TextView) v.findViewById(R.id.add_time);
            final TextView content = (TextView) v.findViewById(R.id.content);
            // Concatenating with an empty string turns each field into text regardless of its
            // type.
            username.setText("" + bean.getUsername());
            add_time.setText("" + bean.getAdd_time());
            content.setText("" + bean.getContent());

            return v;
        }

        @Override
        public int getCount() {
            return getList().size();
        }

        @Override
        public Object getItem(int i) {
            return getList().get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the item id.
            return i;
        }
    }


}
