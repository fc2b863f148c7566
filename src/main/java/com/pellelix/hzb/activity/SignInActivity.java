/*
 * Sign-in screen that shows a server-provided page in a WebView. On create it configures the
 * WebView and sends the SignNew.StartSign request. On ret 200 a second request collects the
 * returned URLs into Urls and loads the first one; ret 401 finishes at once. Any other ret, a
 * parse failure or a network error on the first request shows a single-button dialog whose button
 * finishes the screen. The confirm button returns result 200, and the back arrow just finishes.
 */
package com.pellelix.hzb.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.SignInBean;
import com.pellelix.hzb.bean.StartSignBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * * Description: WebView实现签到功能
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {

    //WebView加载网页的控件
    private WebView wv;
    //顶部返回键
    private ImageView backIv;
    ProgressDialog dialog = null;

    //Webview中间显示的标题
    private TextView titleTv;
    /**
     * Filled in server order from the second response; index 0 is the page the WebView loads.
     */
    private List<String> Urls = new ArrayList<>();
    /**
     * Holds the most recently parsed sign-in response.
     */
    private SignInBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        //初始化WebView
        initWebView();

        //POST请求中服务器开启签到功能
        startSign();
    }

    /**
     * 初始化WebView
     */
    public void initWebView() {

        //标题栏中间显示标题
        titleTv = (TextView) findViewById(R.id.tv_comment_title);

        //标题栏左侧返回键
        backIv = (ImageView) findViewById(R.id.img_comment_back);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this);

        // Caching is switched off and any existing cache cleared, so each visit fetches the page
        // fresh from the server. JavaScript is enabled for the page's scripts.
        wv = (WebView) findViewById(R.id.sign_in_webview);
        // The confirm button sits outside the WebView and is handled in onClick.
        findViewById(R.id.si_btn_signin_sure).setOnClickListener(this);


        //不使用缓存
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //关闭应用缓存
        wv.getSettings().setAppCacheEnabled(false);
        //清除缓存
        wv.clearCache(true);  // true表示清空缓存数据
        //启用JavaScript
        wv.getSettings().setJavaScriptEnabled(true);
        //设置是否显示缩放控件
        wv.getSettings().setDisplayZoomControls(false);
        //设置WebView是否支持手势缩放
        wv.getSettings().setSupportZoom(true);
        // Together with setSupportZoom this allows pinch zoom, while the earlier
        // setDisplayZoomControls(false) keeps the on-screen zoom buttons hidden.
        wv.getSettings().setBuiltInZoomControls(true);

        wv.setWebViewClient(new WebViewClient() {
            /**
             * 通过以下方式来加载网页,用这种方式加载网页时，
             * 如果希望WebView继续加载该URL所指定的网页，则返回false，
             * 反之，如果希望由自己的应用来打开，则返回true
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs that parseUrl2App accepts are consumed here by returning true; every other
                // URL falls through to the default WebViewClient handling.
                if (parseUrl2App(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        /**
         * Webview的辅助类，辅助Webview去处理Javascript的对话框
         */
        wv.setWebChromeClient(new WebChromeClient() {
            /**
             * 用于显示页面导航进度
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }


    /**
     * 开启签到功能POST请求
     */
    private void startSign() {
        BaseStringRequest request = new BaseStringRequest(BaseStringRequest.Method.POST,
                "http://api.shop.example/Public/supp/", new BaseResponseListener() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Dismissed before branching because some branches open a dialog or start another
                // request that shows its own progress dialog.
                dismissProgressDialog();
                try {
                    StartSignBean bean = new Gson().fromJson(response, StartSignBean.class);
                    if (bean.getRet() == 200) {
                        startSignIn_postHttpClint();
                    } else if (bean.getRet() == 401) {
                        // ret 401 closes the screen without any message.
                        finish();
                    } else {
                        // Covers every other ret value: the server's msg is shown, and confirming
                        // it finishes the screen.
                        IAlertDialog dialog = new IAlertDialog(SignInActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE_SINGLEBUTTON);
                        dialog.setMessage(bean.getMsg());
                        dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    IAlertDialog dialog = new IAlertDialog(SignInActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE_SINGLEBUTTON);
                    dialog.setMessage(getString(R.string.data_error));
                    dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        }, new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                IAlertDialog dialog = new IAlertDialog(SignInActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE_SINGLEBUTTON);
                dialog.setMessage(getString(R.string.server_error));
                dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                dialog.show();
            }
        },this) {
            // token is computed after service is added, so the signature covers the base
            // parameters and the service name.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "SignNew.StartSign");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }


    /**
     * 发送Post请求实现签到功能
     */
    private void startSignIn_postHttpClint() {
        // Also calls SignNew.StartSign, but parses the reply as SignInBean, whose data.content
        // carries the list of page URLs.
        BaseStringRequest stringRequest = new BaseStringRequest(BaseStringRequest.Method.POST,
                "http://api.shop.example/Public/supp/", new BaseResponseListener() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                dismissProgressDialog();

                try {
                    bean = new Gson().fromJson(response, SignInBean.class);
                    // Only ret 200 is acted on; any other value leaves the WebView blank and shows
                    // no message.
                    if (bean.getRet() == 200) {
                        LogUtils.e("OK");
                        List<SignInBean.SIContent.Urls> urls = bean.getData().getContent().getUrls();
                        for (SignInBean.SIContent.Urls url : urls) {
                            Urls.add(url.getUrl());
                            LogUtils.i( " url is " + url.getUrl());
                        }
                        titleTv.setText("签到");
                        // If the server returned no URLs, get(0) throws and the catch below shows
                        // the data-error toast.
                        wv.loadUrl(Urls.get(0));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SignInActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener(){
            // Network failures only close the progress dialog; the screen stays open with an empty
            // page.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        },this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "SignNew.StartSign");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.img_comment_back:
                finish();
                break;
            // Confirm returns result code 200 to the caller, while the back arrow finishes without
            // setting a result.
            case R.id.si_btn_signin_sure:
                setResult(200);
                finish();
                break;
        }
    }
}
