/*
 * A fragment that lists a good's comments in pages and shows its praise rate and comment count.
 * The good's id comes from the "id" argument. The first page and the summary are requested when
 * the fragment becomes visible with an empty list; pulling up from the end requests the next page.
 * The shared page counter is raised before each pull-up request and lowered again when a page
 * fails, and server code 420 turns pulling off.
 */
package com.pellelix.hzb.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.pellelix.hzb.adapters.GoodCommentAdapter;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.GoodCommentNumBean;
import com.pellelix.hzb.bean.GoodCommentsBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodCommentFragment extends BaseFragment {

    private View contentView;
    private TextView commentPercentView;
    private TextView commentPeopleCountView;
    private TextView noCommentTips;

    private ListView listView;
    private PullToRefreshListView refreshableView;
    /**
     * Replaced by the server's list on page 1 and appended to on later pages; the adapter is
     * handed this same list each time.
     */
    private List<GoodCommentsBean.GoodCommentContent> commentList = new ArrayList<>();
    private GoodCommentAdapter adapter;

    /**
     * Last requested page, kept at 1 or more.
     */
    private int page = 1;

    private String good_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, since the fragment manager adds the
        // view itself.
        contentView = inflater.inflate(R.layout.fragment_good_comment, container, false);
        initViews();
        return contentView;
    }

    private void initViews() {
        // Arguments must be set; "id" names the good whose comments are loaded.
        good_id = getArguments().getString("id");
        refreshableView = (PullToRefreshListView) contentView.findViewById(R.id.prl_good_detail_commentlist);
        commentPercentView = (TextView) contentView.findViewById(R.id.tv_good_comment_wellpercent);
        commentPeopleCountView = (TextView) contentView.findViewById(R.id.tv_good_comment_peoplenum);
        noCommentTips = (TextView)contentView.findViewById(R.id.tv_good_comment_nonetips);
        listView = refreshableView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.home_divider_line)));
        listView.setDividerHeight((int)getResources().getDimension(R.dimen.divider_height));
        // Only pulling from the end is enabled, so the empty pull-down callback is never reached.
        refreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new GoodCommentAdapter(getActivity());
        refreshableView.setAdapter(adapter);


        refreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Counter raised before the request; failure paths lower it again.
                page++;
                getCommentFromServer(good_id, page);
            }
        });
        
        setListeners();

    }

    private void setListeners() {
        setOnVisibleListener(new OnVisibleListener() {
            @Override
            public void onVisible(boolean isVisible) {
                if(isVisible){
                    // Fetches only while the list is empty, so showing the fragment again does not
                    // reload or reset paging.
                    if (commentList == null || commentList.size() == 0) {
                        getCommentFromServer(good_id, page);
                        getCommentPercent(good_id);
                    }
                }
            }
        });
    }

    private void getCommentFromServer(final String good_id, final int pageNum){
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // The refresh indicator stops whatever the outcome.
                        refreshableView.onRefreshComplete();
                        // Reset to the list view first; a 420 on page 1 switches back to the empty
                        // tip.
                        noCommentTips.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        try {
                            GoodCommentsBean bean = new Gson().fromJson(response, GoodCommentsBean.class);
                            if (bean.getRet() == 200) {
                                // Re-enables pulling in case an earlier 420 turned it off.
                                refreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                if (pageNum == 1) {
                                    // Page 1 replaces the list outright and scrolls to the top.
                                    commentList.clear();
                                    commentList = bean.getData().getContent();
                                    adapter.setCommentList(commentList);
                                    listView.setSelection(0);
                                } else {
                                    commentList.addAll(bean.getData().getContent());
                                    adapter.setCommentList(commentList);
                                }

                            } else {
                                // 420：没有更多评论
                                if(bean.getRet() == 420){
                                    if(pageNum == 1){
                                        noCommentTips.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                    else{
                                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                                    }
                                    refreshableView.setMode(PullToRefreshBase.Mode.DISABLED);
                                    // Undoes the raise, never going below 1: page 3 becomes 2,
                                    // page 2 becomes 1, page 1 stays 1.
                                    page = page - 1 > 1 ? page - 1 : 1;
                                }else{
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                                    page = page - 1 > 1 ? page - 1 : 1;
                                }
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
                refreshableView.onRefreshComplete();
                // Network failure stops the indicator and undoes the page raise with the same
                // floor of 1.
                page = page - 1 > 1 ? page - 1 : 1;
            }
        }, getActivity()) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Goods.getComment");
                map.put("id", good_id);
                // Requests 20 comments per page.
                map.put("pageSize", "20");
                map.put("pageNow", String.valueOf(pageNum));
                // Token added last so it is computed over every other parameter.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    private void getCommentPercent(final String good_id){
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            GoodCommentNumBean bean = new Gson().fromJson(response, GoodCommentNumBean.class);
                            if (bean.getRet() == 200) {
                                GoodCommentNumBean.GoodCommentNumContent content =  bean.getData().getContent();
                                commentPercentView.setText(getString(R.string.good_well_comment_percent,
                                        String.valueOf(content.getCommentPraise())));
                                commentPeopleCountView.setText(getString(R.string.good_comment_people_num,
                                        TextUtils.isEmpty(content.getCommentNum()) ? 0 : content.getCommentNum()));
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only delegates to the base listener; the summary views keep whatever text they
                // had.
                super.onErrorResponse(volleyError);
            }
        }, getActivity()) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Goods.getCommentNum");
                map.put("id", good_id);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(getActivity()).add(request);
    }


}
