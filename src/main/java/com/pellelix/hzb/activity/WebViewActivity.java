/*
 * Shows the page named by the "url" extra inside a pull-to-refresh WebView, with JavaScript, zoom
 * and DOM storage on and caching off. An initial http or https URL is first offered to
 * parseUrl2App: if the app handles it, the activity closes, otherwise the page loads. Later link
 * clicks go through the same check in PelleLixWebViewClient. The title comes from the "title"
 * extra when present, else from the page; a progress bar follows loading. The back key walks web
 * history before leaving the screen.
 */
package com.pellelix.hzb.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshWebView;
import com.pellelix.hzb.util.LogUtils;

@SuppressWarnings("deprecation")
public class WebViewActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<WebView> {

    /*
     * 初始化控件
     */
    private PullToRefreshWebView prwv_webview = null;

    /**
     * Inner WebView taken from prwv_webview, detached and set to null in onDestroy.
     */
    private WebView webView = null;



    private String loadUrl;
    /**
     * When non-null it overrides both the loading and failure placeholders and the page's own
     * title.
     */
    private String webTitle;  // 自定义标题
    private ProgressBar pb_web_load_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // The intent must carry extras, since getExtras() is dereferenced directly.
        loadUrl = getIntent().getExtras().getString("url");

        LogUtils.i("webview  load url is" + loadUrl);

        webTitle = getIntent().getStringExtra("title");


        prwv_webview = (PullToRefreshWebView) findViewById(R.id.prwv_webview);
        pb_web_load_progress = (ProgressBar) findViewById(R.id.pb_web_load_progress);
        webView = prwv_webview.getRefreshableView();

        // 缓存配置
        webView.clearCache(true);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);

        // 存储缓存
        webSettings.setDomStorageEnabled(true);
        // Web database storage is placed in the app's own cache directory under this sub-path.
        String dbPath = StorageUtils.getOwnCacheDirectory(this,
                "/pellelix/supplier/web/", true).getAbsolutePath();
        webSettings.setDatabasePath(dbPath);
        webSettings.setDatabaseEnabled(true);



        webView.setWebViewClient(new PelleLixWebViewClient());
        webView.setWebChromeClient(new PelleLixWebChromeClient());

        prwv_webview.setOnRefreshListener(this);

        // 只加载http/https链接，能在应用内打开的链接直接关闭本页
        if (loadUrl != null
                && (loadUrl.startsWith("http://") || loadUrl
                .startsWith("https://"))) {
            if (!parseUrl2App(loadUrl)) {
                webView.loadUrl(loadUrl);
            } else {
                finish();
            }
        }

    }

    @Override
    public void onRefresh(final PullToRefreshBase<WebView> refreshView) {
        // Waits one second, ends the pull indicator, then reloads the current page in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.onRefreshComplete();
                refreshView.getRefreshableView().reload();
            }
        }, 1000);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the WebView has history; only on the first page does it fall
        // through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy, and only while it is still
        // attached.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 同步cookie
     *
     * @param ctx
     * @param url
     */
    private void syncCookie(Context ctx, String url) {
        try {
            LogUtils.d("Nat: webView.syncCookie.url" + url);

            CookieSyncManager.createInstance(ctx);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();

            // 输出原cookie
            String oldCookie = cookieManager.getCookie(url);
            if (oldCookie != null) {
                LogUtils.d("Nat: webView.syncCookieOutter.oldCookie"
                        + oldCookie);
            }

            StringBuilder sbCookie = new StringBuilder();

            // 在这里,你可以添加更多的Cookie
            String cookie = String.format("JSESSIONID=%s",
                    "INPUT YOUR JSESSIONID STRING");
            sbCookie.append(cookie);

            cookie = String.format(";domain=%s", "INPUT YOUR DOMAIN STRING");
            sbCookie.append(cookie);

            cookie = String.format(";path=%s", "INPUT YOUR PATH STRING");
            sbCookie.append(cookie);

            String cookieValue = sbCookie.toString();

            cookieManager.setCookie(url, cookieValue);
            CookieSyncManager.getInstance().sync();

            // 输出新cookie
            String newCookie = cookieManager.getCookie(url);
            if (newCookie != null) {
                LogUtils.d("Nat: webView.syncCookie.newCookie" + newCookie);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }// try
    }

    private class PelleLixWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading URLs that parseUrl2App handles inside
            // the app.
            if (parseUrl2App(url)) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pb_web_load_progress.setVisibility(View.VISIBLE);
            // Each page start shows the progress bar and a loading title, unless a fixed title was
            // supplied.
            setTitleWithBack(webTitle == null ? "加载中..." : webTitle);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pb_web_load_progress.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pb_web_load_progress.setVisibility(View.GONE);
            // On a load error the progress bar hides and a failure title is shown unless a fixed
            // title was supplied.
            setTitleWithBack(webTitle == null ? "加载失败" : webTitle);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Returning true leaves the back key to the activity, so onKeyDown can decide between
            // history and exit.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }

            return super.shouldOverrideKeyEvent(view, event);

        }

    }

    private class PelleLixWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 and drives the bar directly.
            pb_web_load_progress.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's title is used only when no title extra was supplied.
            setTitleWithBack(webTitle != null ? webTitle : title);

        }
    }


}
