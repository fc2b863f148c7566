package com.pellelix.hzb.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.bean.GoodDetailBean;

/**
 * 商品详情页的"详情"标签：在 WebView 中显示商品描述 goods_desc（网址直接打开，否则按 HTML 显示）
 */
public class GoodDetailFragment extends BaseFragment {
    private WebView webView;
    private TextView emptyView;
    private GoodDetailBean.GoodDetailContent dataContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_good_detail, container, false);
        webView = (WebView) contentView.findViewById(R.id.wv_good_detail_desc);
        emptyView = (TextView) contentView.findViewById(R.id.tv_good_detail_desc_empty);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        showDesc();
        return contentView;
    }

    /** 商品数据可能在页面创建前到达，先保存，视图建好后再显示 */
    public void setDataContent(GoodDetailBean.GoodDetailContent dataContent) {
        this.dataContent = dataContent;
        showDesc();
    }

    private void showDesc() {
        if (webView == null) {
            return;
        }
        String desc = dataContent == null || dataContent.getInfo() == null ? null : dataContent.getInfo().getGoods_desc();
        if (TextUtils.isEmpty(desc)) {
            webView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        if (desc.startsWith("http://") || desc.startsWith("https://")) {
            webView.loadUrl(desc);
        } else {
            webView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
        }
    }
}
