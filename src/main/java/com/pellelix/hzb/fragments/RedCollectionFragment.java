/*
 * Lists collection entries in a pull-to-refresh list, loading pages of 20 by POST through the
 * Volley queue and parsing them with Gson. contents holds the rows: a page-one response replaces
 * it, later pages append to it, and pageNum steps back by one, not below 1, when the server
 * reports failure or the request errors. A failed first page hides the list and shows a reload
 * text that retries the current page. Tapping a row opens its detail screen for a result, and a
 * result code of 200 from it opens the user's collection list and reloads from page one. A
 * floating button returns the list to its top once the user has scrolled past the first few rows.
 */
package com.pellelix.hzb.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.MyRedCollectionListActivity;
import com.pellelix.hzb.activity.RedCollectionDetailActivity;
import com.pellelix.hzb.adapters.RedCollectionListAdapter;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CollectionListBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.listeners.ChangePagerListener;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedCollectionFragment extends BaseFragment{
    private View contentView;
    private PullToRefreshListView collectionList;
    private ListView listView;
    private RelativeLayout actionBar;
    private TextView reLoadData;
    private FrameLayout pageContent;
    /**
     * Page last requested: pull-down sets it to 1, pull-up raises it before the request, and
     * failures lower it again.
     */
    private int pageNum = 1;
    /**
     * Shared with the adapter through setDatas; on page one it is swapped for the list the server
     * returned, so later appends go into that list.
     */
    private List<CollectionListBean.CollectionListContent> contents;
    private RedCollectionListAdapter adapter;
    private ImageView scrollTopView;
    /**
     * Set from outside through setPagerListener and cleared in onDetach; the title back button
     * does nothing while it is null.
     */
    private ChangePagerListener pagerListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching, so the parent's layout params apply and
        // the fragment manager adds the view itself.
        contentView = inflater.inflate(R.layout.fragment_redcollection,container,false);
        initViews();
        return contentView;
    }

    private void initViews(){
        reLoadData = (TextView)contentView.findViewById(R.id.tv_reload_data);
        pageContent = (FrameLayout)contentView.findViewById(R.id.fl_page_content);
        collectionList = (PullToRefreshListView)contentView.findViewById(R.id.common_refreshable_listview);
        actionBar = (RelativeLayout)contentView.findViewById(R.id.rl_common_title);
        scrollTopView =(ImageView) contentView.findViewById(R.id.iv_list_scroll_topview);
        listView = collectionList.getRefreshableView();
        // Rows are spaced by a transparent divider, with padding of the same size on the left, top
        // and right and none at the bottom.
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        int dividerHeight = (int)getResources().getDimension(R.dimen.view_normal_margin);
        listView.setDividerHeight(dividerHeight);
        listView.setPadding(dividerHeight,dividerHeight,dividerHeight,0);
        adapter = new RedCollectionListAdapter(getActivity());
        contents = new ArrayList<>();
        collectionList.setAdapter(adapter);
        reLoadData.setOnClickListener(viewClickListener);
        scrollTopView.setOnClickListener(viewClickListener);

        collectionList.setAdapter(adapter);
        collectionList.setMode(PullToRefreshBase.Mode.BOTH);
        collectionList.setOnRefreshListener(onRefreshListener);
        collectionList.setOnItemClickListener(listItemClickListener);

        // Both callbacks apply the same rule, so the scroll-top button follows both flinging and
        // settled scrolls: it shows once the first visible row index is 4 or more, hidden at 3 and
        // shown at 4.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if(absListView.getFirstVisiblePosition()>3){
                    scrollTopView.setVisibility(View.VISIBLE);
                }else{
                    scrollTopView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(absListView.getFirstVisiblePosition()>3){
                    scrollTopView.setVisibility(View.VISIBLE);
                }else{
                    scrollTopView.setVisibility(View.GONE);
                }
            }
        });

        setActionBarPaddingForTransParentStatusBar(actionBar);

        // Back in the title bar asks the pager listener to switch to page 0 in the fragment
        // container.
        setTitleWithBack(actionBar, getString(R.string.red_collection_special_center),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pagerListener!=null){
                    pagerListener.toChangePage(actionBar,0,R.id.fragment_container);
                }
            }
        });
        // The first page loads as soon as the views are ready.
        getData(pageNum);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        pagerListener = null;
    }

    public void setPagerListener(ChangePagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

    /**
     * Loads one page; the page argument, not pageNum, decides whether the response replaces or
     * extends contents.
     */
    private void getData(final int page){
        BaseResponseListener baseResponseListener = new BaseResponseListener(){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                collectionList.onRefreshComplete();
                try{
                    CollectionListBean bean = new Gson().fromJson(response, CollectionListBean.class);
                    // An earlier failed first load may have hidden the content area, so any parsed
                    // response shows it again.
                    if(!pageContent.isShown()){
                        pageContent.setVisibility(View.VISIBLE);
                    }
                    if(bean.getRet() == 200){
                        // A first page clears the old rows and then takes the returned list as
                        // contents, scrolling back to the top when it has rows.
                        if(page == 1){
                            contents.clear();
                            contents = bean.getData().getContent();
                            adapter.setDatas(contents);
                            if(contents!=null && contents.size()>0){
                                listView.setSelection(0);
                            }
                        }else{
                            contents.addAll(bean.getData().getContent());
                            adapter.setDatas(contents);
                        }
                    }else{
                        // Steps back one page so the next pull-up asks again for the failed page;
                        // from 1 it stays at 1.
                        pageNum = pageNum-1 >=1?pageNum-1:1;
                        // A null message becomes empty text for the toast.
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(),bean.getMsg()==null?"":bean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(),getString(R.string.data_error));
                }

            }
        };
        BaseErrorListener baseErrorListener = new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                collectionList.onRefreshComplete();
                // Same rollback as for a server failure: pageNum 3 becomes 2, and 1 stays 1.
                pageNum = pageNum-1 <1?1:pageNum-1;
                  // Only a failed first page swaps the list for the reload text; later failures
                  // keep the rows already shown.
                  if(page == 1){
                      reLoadData.setVisibility(View.VISIBLE);
                      pageContent.setVisibility(View.GONE);
                  }
            }
        };
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,"http://api.example/Public/supp/",baseResponseListener,baseErrorListener,getActivity()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the base parameters of BaseStringRequest, so the token below covers
                // them as well as the service, the page and the fixed page size of 20.
                Map<String,String> map = super.getParams();
                map.put("service","Chips.Index");
                map.put("page_num",String.valueOf(page));
                map.put("page_size",20+"");
                // The token hashes the map as it stands, so it must be the last entry added.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
            return map;
            }
        };
        showProgressDialog();
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_reload_data:
                    // Hides the reload text and retries pageNum, which the error handler has
                    // already rolled back.
                    reLoadData.setVisibility(View.GONE);
                    getData(pageNum);
                break;
                case R.id.iv_list_scroll_topview:
                    // Switching stack-from-bottom on and back off makes the list lay out again
                    // from its first row, which returns it to the top.
                    listView.setStackFromBottom(true);
                    listView.setStackFromBottom(false);
                    break;
            }

        }
    };

    //列表刷新事件监听
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pageNum = 1;
            getData(pageNum);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Raised before the request; the response handlers lower it again if the page fails.
            pageNum++;
            getData(pageNum);
        }
    };

    //列表点击事件监听
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            LogUtils.i("position is " +position);
            // Subtracts one from the clicked position to reach the matching entry in contents, so
            // position 1 reads contents index 0; the detail screen gets that entry's chips id
            // under "id".
            String collectionID = contents.get(position - 1).getChips_id();
            if (!TextUtils.isEmpty(collectionID)) {
                Intent intent = new Intent(getActivity(), RedCollectionDetailActivity.class);
                intent.putExtra("id", collectionID);
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(intent, 100);
            }else {
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 200 from the detail screen started with code 100 triggers the follow-up;
        // other results leave the list as it is.
        if (requestCode == 100 && resultCode ==200){
            startActivity(new Intent(getActivity(), MyRedCollectionListActivity.class));
            pageNum = 1;
            getData(pageNum);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause under the same page name, which
        // must match for the two calls to pair.
        MobclickAgent.onPageStart("RedchipListPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RedchipListPage");
    }
}
