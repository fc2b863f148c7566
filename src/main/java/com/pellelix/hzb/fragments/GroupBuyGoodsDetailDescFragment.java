/*
 * Shows a group-buy product's description page in a pull-to-refresh WebView, loading the
 * goods_desc_url field of the host GroupBuyGoodsDetailActivity. onAttach keeps the host so that
 * onCreateView and both pull directions can reload that URL. Becoming visible to the user puts the
 * view into its refreshing state, and SampleWebViewClient keeps followed links inside the same
 * WebView.
 */
package com.pellelix.hzb.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellelix.hzb.R;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailActivity;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshWebView;

public class GroupBuyGoodsDetailDescFragment extends BaseFragment {
    private GroupBuyGoodsDetailActivity groupBuyGoodsDetailActivity;
    private PullToRefreshWebView pullWebView;
    WebView mWebView;
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goodsbuy_goodsdetail_desc,
                container, false);
        pullWebView = (PullToRefreshWebView) view.findViewById(R.id.webView);
        mWebView = pullWebView
                .getRefreshableView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new SampleWebViewClient());
        // The URL is read from the host on every load, so a pull picks up whatever the activity
        // holds at that moment.
        mWebView.loadUrl(groupBuyGoodsDetailActivity.goods_desc_url);
        pullWebView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<WebView> refreshView) {
                        mWebView.loadUrl(groupBuyGoodsDetailActivity.goods_desc_url);
                    }
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<WebView> refreshView) {
                        mWebView.loadUrl(groupBuyGoodsDetailActivity.goods_desc_url);
                    }
                });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other activity throws ClassCastException here, so the fragment can only
        // be used inside GroupBuyGoodsDetailActivity.
        groupBuyGoodsDetailActivity = (GroupBuyGoodsDetailActivity) context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView, while pullWebView is still null, so
        // that case is skipped.
        if (isVisibleToUser && pullWebView != null) {
            pullWebView.setRefreshing();
        }
    }

    private static class SampleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is loaded in this same WebView, and returning true tells the WebView that
            // navigation is already handled.
            view.loadUrl(url);
            return true;
        }

    }

}
