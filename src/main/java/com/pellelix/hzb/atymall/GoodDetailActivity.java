/*
 * Shows one product's detail screen with three pages (info, detail, comments) that a ViewPager and
 * a RadioGroup keep in step, and a bottom bar for contacting the supplier, favoriting, opening the
 * cart, adding to the cart and the "baina" order flow. initViews builds the pages and starts the
 * product request and the cart-count request. The product response fills infoContent, which the
 * share button, the supplier button and the favorite toggle read later, and it may redirect
 * group-buy goods to another screen. Sharing goes through a bottom dialog: ShareSDK results come
 * back through paListener and uiHandler, and QQ/Qzone results through uiListener, which
 * onActivityResult forwards only while tencentShare is set. A share clears
 * BaseApplication.isNeedGesture and every result restores it after 100 ms.
 */
package com.pellelix.hzb.atymall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.adapters.FragmentViewPagerAdapter;
import com.pellelix.hzb.adapters.ShareButtonAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.GoodDetailBean;
import com.pellelix.hzb.bean.GoodPropertyBean;
import com.pellelix.hzb.event.AddShopCarEnvent;
import com.pellelix.hzb.fragments.GoodCommentFragment;
import com.pellelix.hzb.fragments.GoodDetailFragment;
import com.pellelix.hzb.fragments.GoodInfoFragment;
import com.pellelix.hzb.util.InterfaceUtil;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click listener: every bottom-bar and title button registered in
 * setViewListeners is routed by view id through onClick.
 */
public class GoodDetailActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup menuGroup;
    private ViewPager viewPager;
    private FragmentViewPagerAdapter adapter;
    private List<Integer> radioID;
    private List<Fragment> fragmentList;
    private GoodInfoFragment infoFragment;
    private GoodDetailFragment detailFragment;
    private GoodCommentFragment commentFragment;
    /**
     * Bottom-bar containers plus the two layouts that getGoodInfo toggles: the content layout
     * shows on success, the error layout on a failed or unparseable response.
     */
    private LinearLayout serviceView, favoriteView, shoppingCartView, pageContentLayout, pageErrorLayout;// 联系供应商，收藏，购物车

    private ImageView favoriteImageView, backButton, shopCar;// 收藏图标
    private TextView addShoppingCartBtn, tv_good_detail_bottom_baina;// 加入购物车
    private TextView favoriteTextView;
    private TextView payBtn, countTop, countBottom;
    /**
     * Product id taken from the launching intent; every request in this activity sends it, and it
     * is passed on to the group-buy and baina screens.
     */
    private String good_id;
    /**
     * Stays null until getGoodInfo gets a response with ret 200, so each reader (share click,
     * supplier button) has to cope with null.
     */
    private GoodDetailBean.GoodDetailContent infoContent;
    /**
     * Written only by getGoodProperty's success branch; nothing else in this activity reads it.
     */
    private GoodPropertyBean.GoodPropertyContent speContent;

    /**
     * Creates the Tencent instance before initViews so share2QQ and share2Qzone can use it;
     * onDestroy releases it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID",
                this.getApplicationContext());// 初始化腾讯分享
        initViews();
    }

    private void initViews() {
        // Falls back to "1" only when the extra is absent, so getGoodInfo's empty check fires only
        // for an explicitly empty id.
        good_id = getIntent().getStringExtra("id") == null ? "1" : getIntent()
                .getStringExtra("id");

        shopCar = (ImageView) findViewById(R.id.iv_good_detail_title_shopcar);

        viewPager = (ViewPager) findViewById(R.id.pvp_good_detail);
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
        menuGroup = (RadioGroup) findViewById(R.id.rg_good_detail_menu);
        serviceView = (LinearLayout) findViewById(R.id.ll_good_detail_bottom_service);
        pageContentLayout = (LinearLayout) findViewById(R.id.ll_page_content);
        pageErrorLayout = (LinearLayout) findViewById(R.id.ll_data_error_layout);
        favoriteView = (LinearLayout) findViewById(R.id.ll_good_detail_bottom_favirate);
        shoppingCartView = (LinearLayout) findViewById(R.id.ll_good_detail_bottom_shoppingcart);
        addShoppingCartBtn = (TextView) findViewById(R.id.tv_good_detail_bottom_add_shoppingcart);
        favoriteImageView = (ImageView) findViewById(R.id.iv_good_detial_favorite_img);
        favoriteTextView = (TextView) findViewById(R.id.tv_good_detail_favorite_text);
        backButton = (ImageView) findViewById(R.id.img_comment_back);
        payBtn = (TextView) findViewById(R.id.tv_good_detail_bottom_pay);
        tv_good_detail_bottom_baina = (TextView) findViewById(R.id.tv_good_detail_bottom_baina);
        countTop = (TextView) findViewById(R.id.count_dfk_title);
        countBottom = (TextView) findViewById(R.id.count_dfk_bottom);

        // Starts hidden; getGoodInfo shows it only when the product's is_free field equals "1".
        tv_good_detail_bottom_baina.setVisibility(View.GONE);

        setActionBarPaddingForTransParentStatusBar(R.id.ll_good_detail_title);

        // Index i of radioID is the tab for page i of fragmentList; onPageSelected looks tabs up
        // by page position, so both lists need the same order and length.
        radioID = new ArrayList<Integer>();
        radioID.add(R.id.urb_good_detail_info);
        radioID.add(R.id.urb_good_detail_detail);
        radioID.add(R.id.urb_good_detail_comment);

        fragmentList = new ArrayList<Fragment>();
        infoFragment = (GoodInfoFragment) GoodInfoFragment.instantiate(this,
                GoodInfoFragment.class.getName());
        detailFragment = (GoodDetailFragment) GoodDetailFragment.instantiate(
                this, GoodDetailFragment.class.getName());
        commentFragment = (GoodCommentFragment) GoodCommentFragment
                .instantiate(this, GoodCommentFragment.class.getName());
        // Only the comment page gets the id as an argument; the info and detail pages get their
        // data through setDataContent once getGoodInfo succeeds.
        Bundle bundle = new Bundle();
        bundle.putString("id", good_id);
        commentFragment.setArguments(bundle);
        // The share button lives in the info page, but the data it needs arrives from this
        // activity's request, so the click is handled here.
        infoFragment.setShareClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // infoContent is null before the first successful response and after a failed one,
                // so the user gets a data-error toast instead of a share dialog.
                if (null == infoContent) {
                    ToastUtil.showToast(GoodDetailActivity.this,
                            getString(R.string.data_error));
                } else {
                    // The product name serves as both title and text; an empty share link falls
                    // back to a fixed site link, and the image is the first gallery thumbnail, or
                    // null when the gallery is missing or empty.
                    popShareDialog("分享到", infoContent.getInfo().getGoods_name(),
                            infoContent.getInfo().getGoods_name(),
                            TextUtils.isEmpty(infoContent.getInfo().getShare()) ? "http://www.mall.example"
                                    : infoContent.getInfo().getShare(),
                            infoContent.getGallery() == null || infoContent.getGallery().isEmpty() ? null
                                    : infoContent.getGallery().get(0).getThumb_url());
                }
            }
        });
        fragmentList.add(infoFragment);
        fragmentList.add(detailFragment);
        fragmentList.add(commentFragment);
        adapter.setFragments(fragmentList);
        viewPager.setAdapter(adapter);
        // A limit of 2 with three pages keeps every page alive, so data handed to the info and
        // detail pages by setDataContent is not lost when the user swipes away.
        viewPager.setOffscreenPageLimit(2);
        // The product request and the cart-count request run side by side; onResume calls
        // getOrderQuantity again, so the badge refreshes whenever the screen returns to the front.
        getGoodInfo(good_id);
        getOrderQuantity();
        setViewListeners();
    }

    /**
     * Connects the views to their handlers; it runs after the fragments exist because it registers
     * a callback on infoFragment.
     */
    private void setViewListeners() {
        // Lets the info page jump the pager to another page by index, with a smooth scroll.
        infoFragment
                .setToScrollButtonClcikListener(new GoodInfoFragment.ToScrollButtonClcikListener() {
                    @Override
                    public void toScroll(View view, int item) {
                        viewPager.setCurrentItem(item, true);
                    }
                });
        // The tab listener moves the pager and the page listener checks the matching tab;
        // onPageSelected checks a tab only when it differs, so one change does not bounce back and
        // forth.
        menuGroup.setOnCheckedChangeListener(radioGroupListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        shopCar.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addShoppingCartBtn.setOnClickListener(this);
        shoppingCartView.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        // Registered even though the view starts hidden; it can only be clicked once getGoodInfo
        // makes it visible.
        tv_good_detail_bottom_baina.setOnClickListener(this);
    }

    /**
     * Set when a QQ or Qzone share starts and cleared by onActivityResult, so only the result that
     * follows a Tencent share is handed to the Tencent SDK.
     */
    private boolean tencentShare = false;
    /**
     * Created once and reused; each popShareDialog call inflates a fresh content view, so the grid
     * listener always holds the current call's share values.
     */
    private Dialog shareDialog;

    /**
     * Shows a full-width sheet at the bottom of the screen with five share targets, then starts
     * the chosen share with the given title, text, link and image.
     */
    private void popShareDialog(String dialogTitle, String shareTitle,
                                String shareContent, String titleUrl, String imageUrl) {

        LogUtils.i("sharetitle " + shareTitle + " title url " + titleUrl
                + " imagurl " + imageUrl + " shareContent " + shareContent);
        if (shareDialog == null) {
            shareDialog = new Dialog(this, R.style.myDialogTheme);
        }
        View view = LayoutInflater.from(this).inflate(
                R.layout.umeng_share_dialog, null);
        // Touching outside closes the sheet, just like the cancel button.
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();
        shareDialog.show();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setAttributes(params);
        // Removing the decor padding together with MATCH_PARENT width lets the sheet reach both
        // screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        TextView tv_title_share = (TextView) view
                .findViewById(R.id.tv_title_share);
        tv_title_share.setText(dialogTitle);

        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
        shareDialog.setContentView(view);

        // Each grid cell is an icon and a label; a cell's position selects the switch case below.
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // The order of icons and labels must match the switch positions: 0 Weibo, 1 WeChat
        // Moments, 2 Qzone, 3 WeChat chat, 4 QQ.
        int[] shareIcon = {R.drawable.share_sina,
                R.drawable.share_weixinfirend, R.drawable.share_qzone,
                R.drawable.share_weiixn, R.drawable.share_qq};
        String[] sharename = {"新浪微博", "微信朋友圈", "QQ空间", "微信", "QQ"};
        ShareButtonAdapter shareButtonAdapter = new ShareButtonAdapter(this,
                shareIcon, sharename);
        gridView.setAdapter(shareButtonAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Closes the sheet before the share starts; the SDK is initialised on each click,
                // right before getPlatform is used.
                shareDialog.dismiss();
                ShareSDK.initSDK(GoodDetailActivity.this);
                // Cleared for the length of the share; paListener (through uiHandler) or
                // uiListener sets it back 100 ms after the result.
                BaseApplication.isNeedGesture = false;
                Platform platform;
                switch (position) {
                    case 0:
                        // 新浪微博
                        ToastUtil.showToast(GoodDetailActivity.this,
                                "开始分享，请稍候");
                        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                        // Weibo gets a single text made of the content with the link appended
                        // directly, or a fixed default text if either part is null.
                        sp.setText(shareContent == null || titleUrl == null ? "Demo商家版 http://www.mall.example"
                                : shareContent + titleUrl);
                        // Null image URLs become empty strings for every ShareSDK platform here;
                        // the QQ and Qzone paths pass the value through unchanged.
                        sp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(sp);
                        break;
                    case 1:
                        // 微信朋友圈
                        ToastUtil.showToast(GoodDetailActivity.this,
                                "开始分享，请稍候");
                        WechatMoments.ShareParams wmsp = new WechatMoments.ShareParams();
                        // Webpage shares need a link, title and image, so each one gets a default
                        // when its value is null.
                        wmsp.setShareType(Platform.SHARE_WEBPAGE);
                        wmsp.setUrl(titleUrl == null ? "http://www.mall.example" : titleUrl);
                        wmsp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        wmsp.setTitle(shareTitle == null ? "Demo商家版" : shareTitle);
                        wmsp.setText(shareContent == null ? "" : shareContent);
                        platform = ShareSDK.getPlatform(WechatMoments.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(wmsp); // 执行分享
                        break;
                    case 2:
                        // QQ空间
                        ToastUtil.showToast(GoodDetailActivity.this,
                                "开始分享，请稍候");
                        // Qzone and QQ go through the Tencent SDK, not ShareSDK, so their results
                        // come back through uiListener instead of paListener.
                        share2Qzone(shareTitle, shareContent, titleUrl,
                                imageUrl);
                        break;
                    case 3:
                        // 微信
                        ToastUtil.showToast(GoodDetailActivity.this,
                                "开始分享，请稍候");
                        // Same webpage share as Moments, but for a WeChat chat, with the same
                        // fallbacks.
                        Wechat.ShareParams wsp = new Wechat.ShareParams();
                        wsp.setTitle(shareTitle == null ? "Demo商家版" : shareTitle);
                        wsp.setUrl(titleUrl == null ? "http://www.mall.example" : titleUrl);
                        wsp.setText(shareContent == null ? "" : shareContent);
                        wsp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        wsp.setShareType(Platform.SHARE_WEBPAGE);
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(wsp);
                        break;
                    case 4:
                        // QQ
                        ToastUtil.showToast(GoodDetailActivity.this,
                                "开始分享，请稍候");
                        share2QQ(shareTitle, shareContent, titleUrl, imageUrl);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Refreshes the cart badge each time the screen returns, for example after the cart screen
     * changed its contents.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderQuantity();
    }

    /**
     * Releases the Tencent instance created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTencent.releaseResource();
    }

    /**
     * Builds a default (link) QQ share bundle and starts it; title, summary, link and image go in
     * as given, with no fallbacks.
     */
    private void share2QQ(String title, String desc, String targetUrl,
                          String imageUrl) {
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        // QQ shows the app name from resources with the shared link.
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        mTencent.shareToQQ(this, params, uiListener);
        // Set after the call so the next onActivityResult passes its data to
        // Tencent.onActivityResultData.
        tencentShare = true;
    }

    /**
     * 分享到QQ空间
     */
    private void share2Qzone(String title, String desc, String targetUrl,
                             String imageUrl) {
        // The Qzone bundle uses the image-and-text type with the same title, summary and link keys
        // as QQ.
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        // Qzone takes a list of image URLs, so the single URL is wrapped in a one-element list,
        // even when it is null.
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(imageUrl);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, urls);
        mTencent.shareToQzone(this, params, uiListener);
        tencentShare = true;
    }

    /**
     * Created in onCreate and released in onDestroy; used only by the two Tencent share methods.
     */
    private Tencent mTencent;

    /**
     * Receives QQ and Qzone results, which onActivityResult hands over; each callback restores the
     * gesture flag after 100 ms and shows a toast for the outcome.
     */
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object result) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            ToastUtil.showToast(GoodDetailActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            ToastUtil.showToast(GoodDetailActivity.this, "分享失败");
            LogUtils.i("QQ and QZone share  listener error");
            // Logs the Tencent error code, detail and message so that failed shares can be
            // diagnosed.
            Log.i("ShareDebug",
                    "Share error code：" + uiError.errorCode + " error detail: "
                            + uiError.errorDetail + "  error msg: " + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            LogUtils.i("QQ and QZone share  listener  cancel");
            ToastUtil.showToast(GoodDetailActivity.this, "分享取消");
        }
    };

    /**
     * Maps the checked tab id to page 0, 1 or 2; the count check skips switching while the pager
     * has no pages.
     */
    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (viewPager.getAdapter().getCount() >= 1) {
                switch (checkedId) {
                    case R.id.urb_good_detail_info:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.urb_good_detail_detail:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.urb_good_detail_comment:
                        viewPager.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }

        }
    };

    /**
     * Only onPageSelected does work, keeping the checked tab in step with swipes; the other two
     * callbacks just log.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtils.i("onPageScrolled");
        }

        @Override
        public void onPageSelected(int position) {
            // Checks the tab only when it differs; this check is what ends the tab-to-page-to-tab
            // cycle started by radioGroupListener.
            if (menuGroup.getCheckedRadioButtonId() != radioID.get(position)) {
                menuGroup.check(radioID.get(position));
            }
            LogUtils.i("onPageSelected " + position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtils.i("onPageScrollStateChanged ");
        }

    };

    // 获取商品信息
    private void getGoodInfo(final String good_id) {
        // An empty id stops the request and shows a data-error toast.
        if (TextUtils.isEmpty(good_id)) {
            ToastUtil.showToast(GoodDetailActivity.this,
                    getString(R.string.data_error));
        } else {
            // POST request whose form fields come from getParams below; the response decides
            // whether the content layout or the error layout shows.
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.mall.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            // Both the response and the error listener close the progress dialog
                            // opened before the request was queued.
                            dismissProgressDialog();
                            try {
                                GoodDetailBean bean = new Gson().fromJson(
                                        response, GoodDetailBean.class);
                                // Only ret 200 counts as success; any other code shows the error
                                // layout and the server's message.
                                if (bean.getRet() == 200) {
                                    // For group-buy goods, opens the group-buy screen with this id
                                    // under "goodsId" and finishes this one; the page setup below
                                    // still runs.
                                    if (isGroupGoods(bean)) {
                                        Intent intent = new Intent(GoodDetailActivity.this, GroupBuyGoodsDetailActivity.class);
                                        intent.putExtra("goodsId", good_id);
                                        startActivity(intent);
                                        GoodDetailActivity.this.finish();
                                    }
                                    pageContentLayout.setVisibility(View.VISIBLE);
                                    pageErrorLayout.setVisibility(View.GONE);
                                    infoFragment
                                            .setDataContent(bean.getData()
                                                    .getContent());
                                    detailFragment.setDataContent(bean
                                            .getData().getContent());
                                    // Kept for the share button, the supplier button and the
                                    // favorite toggle.
                                    infoContent = bean
                                            .getData().getContent();
                                    // The heart shows as filled only when collect is exactly "1";
                                    // null info, null content or any other value shows it empty.
                                    if (bean.getData().getContent() != null
                                            && bean.getData().getContent()
                                            .getInfo() != null
                                            && String.valueOf(1).equals(
                                            bean.getData().getContent()
                                                    .getInfo().getCollect())) {
                                        favoriteTextView
                                                .setText(getString(R.string.favorite_stored));
                                        favoriteImageView
                                                .setImageResource(R.drawable.icon_good_bottm_favorite_press);
                                    } else {
                                        favoriteTextView
                                                .setText(getString(R.string.favorite));
                                        favoriteImageView
                                                .setImageResource(R.drawable.icon_good_bottm_favorite);
                                    }

                                    // The baina button appears only when is_free is exactly "1";
                                    // otherwise it is hidden again, so reloading after login
                                    // resets it.
                                    if (bean.getData().getContent() != null && bean.getData().getContent()
                                            .getInfo() != null && String.valueOf(1).equals(
                                            bean.getData().getContent().getInfo().getIs_free())) {
                                        tv_good_detail_bottom_baina.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_good_detail_bottom_baina.setVisibility(View.GONE);
                                    }
                                } else {
                                    pageContentLayout.setVisibility(View.GONE);
                                    pageErrorLayout.setVisibility(View.VISIBLE);
                                    ToastUtil.showToast(UtilFunction
                                            .getInstance().getContext(), bean
                                            .getMsg());
                                }
                            } catch (Exception exception) {
                                // A null bean or missing data throws inside the try, for example
                                // in isGroupGoods, and ends here with the error layout and a
                                // data-error toast.
                                exception.printStackTrace();
                                pageContentLayout.setVisibility(View.GONE);
                                pageErrorLayout.setVisibility(View.VISIBLE);
                                ToastUtil.showToast(GoodDetailActivity.this,
                                        getString(R.string.data_error));
                            }
                        }
                    }, new BaseErrorListener() {
                // A network or server failure shows the error layout with no toast of its own
                // here.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    dismissProgressDialog();
                    pageContentLayout.setVisibility(View.GONE);
                    pageErrorLayout.setVisibility(View.VISIBLE);
                }
            }, this) {
                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    // Adds service and id to the base form fields, then computes the token from
                    // the map as it stands; any field put after the token would not be covered by
                    // it.
                    Map<String, String> map = super.getParams();
                    map.put("service", "Goods.getGoodInfo");
                    map.put("id", String.valueOf(good_id));
                    map.put("token", UtilFunction.getInstance()
                            .calParamsMD5(map));
                    return map;
                }
            };
            // Shown before queuing; dismissed by whichever listener runs.
            showProgressDialog(null);
            VolleyUtil.getQueue(this).add(request);
        }
    }

    /**
     * 是否是拼团商品
     */
    private boolean isGroupGoods(GoodDetailBean bean) {
        // Only "1" counts as group-buy; null data, content or info throws, and getGoodInfo's catch
        // handles that as a data error.
        return "1".equals(bean.getData().getContent().getInfo().getIs_promote_group());
    }

    // 获取商品规格属性
    private void getGoodProperty(final String good_id, final boolean isInitial) {
        // POST for the product's spec properties; on ret 200 the content is stored in speContent,
        // and parse failures are only logged.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.mall.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    GoodPropertyBean bean = new Gson().fromJson(response,
                            GoodPropertyBean.class);
                    if (bean.getRet() == 200) {
                        speContent = bean.getData().getContent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Goods.getGoodsProperties");
                map.put("id", good_id);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // The progress dialog appears only when isInitial is true, but both listeners dismiss it
        // in either case.
        if (isInitial) {
            showProgressDialog(null);
        }
        VolleyUtil.getQueue(this).add(request);
    }

    // 收藏商品
    private void storeGoodAsFavorite(
            final GoodDetailBean.GoodDetailContent content) {

        LogUtils.i("is user login "
                + SharedPreferenceUtil.getSharedBooleanData(
                GoodDetailActivity.this, "isLogin", false));
        // Login is read from the shared-preference flag "isLogin"; without it the user goes to
        // UserActivity with request code 100, and onActivityResult reloads the product when it
        // returns result code 10.
        if (!SharedPreferenceUtil.getSharedBooleanData(
                GoodDetailActivity.this, "isLogin", false)) {
            ToastUtil.showToast(this, getString(R.string.please_login_first));
            Intent intent = new Intent(this, UserActivity.class);
            startActivityForResult(intent, 100);
        } else {
            // Disabled until the response or the error arrives, so repeated taps cannot send
            // overlapping toggle requests.
            favoriteView.setEnabled(false);
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                    "http://api.mall.example/Public/supp/", new BaseResponseListener() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    favoriteView.setEnabled(true);
                    try {
                        ContentTextBean bean = new Gson().fromJson(
                                response, ContentTextBean.class);
                        // On ret 200 the local collect flag flips from its value before the
                        // request: "1" becomes "0" with the empty heart, anything else becomes "1"
                        // with the filled heart and an analytics "collect" event.
                        if (bean.getRet() == 200) {
                            if (String.valueOf(1).equals(
                                    content.getInfo().getCollect())) {
                                // 取消收藏
                                content.getInfo().setCollect(String.valueOf(0));
                                favoriteImageView
                                        .setImageResource(R.drawable.icon_good_bottm_favorite);
                                favoriteTextView
                                        .setText(getString(R.string.favorite));
                            } else {
                                content.getInfo().setCollect(String.valueOf(1));
                                favoriteImageView
                                        .setImageResource(R.drawable.icon_good_bottm_favorite_press);
                                favoriteTextView
                                        .setText(getString(R.string.favorite_stored));
                                MobclickAgent.onEvent(
                                        GoodDetailActivity.this,
                                        "collect");
                            }
                            // The success toast shows the text that the server returned in
                            // data.content.
                            ToastUtil.showToast(
                                    GoodDetailActivity.this, bean
                                            .getData().getContent());
                        } else {
                            ToastUtil.showToast(
                                    GoodDetailActivity.this, bean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(GoodDetailActivity.this,
                                getString(R.string.data_error));
                    }
                }
            }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    favoriteView.setEnabled(true);
                }
            }, this) {
                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    Map<String, String> map = super.getParams();
                    // The service depends on the current flag: "1" sends
                    // Collection.deleteCollection with goods_id, "0" sends Collection.collect with
                    // id; any other value adds no service field.
                    if (content.getInfo() != null
                            && String.valueOf(1).equals(
                            content.getInfo().getCollect())) {
                        // 取消收藏
                        map.put("service", "Collection.deleteCollection");
                        map.put("goods_id", content.getInfo().getGoods_id());
                    } else if (content.getInfo() != null
                            && String.valueOf(0).equals(
                            content.getInfo().getCollect())) {
                        // 收藏
                        map.put("service", "Collection.collect");
                        map.put("id", content.getInfo().getGoods_id());
                    }
                    LogUtils.i("params is " + map.toString());
                    // The token is computed last, from whichever service and id fields were added
                    // above.
                    map.put("token", UtilFunction.getInstance()
                            .calParamsMD5(map));
                    return map;
                }
            };
            // Results arrive on the listeners above, which re-enable the favorite button.
            VolleyUtil.getQueue(this).add(request);
        }
    }

    // 白拿商品，数量只能为1
    public void baiNa() {
        if (checkIsLogin()) {
            // No spec chosen yet: opens the info page's spec chooser in mode 2; the user taps
            // baina again afterwards.
            if (infoFragment.getSpeData() == null
                    || infoFragment.getSpeData().isEmpty()) {
                infoFragment.toChooseSpe(2);
            } else {
                // The number is read as a string through parseInt with 1 as its second argument; a
                // value above 1 shows a dialog whose button reopens the chooser in mode 0 so the
                // quantity can be changed.
                if (infoFragment.getSpeData().containsKey("number")
                        && parseInt(
                        String.valueOf(infoFragment.getSpeData()
                                .get("number")), 1) > 1) {
                    IAlertDialog alertDialog = new IAlertDialog(this,
                            IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
                    alertDialog.show();
                    alertDialog.setMessage("白拿商品数量只能为1");
                    alertDialog.setPositiveMsg("修改数量");
                    alertDialog
                            .setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    infoFragment.toChooseSpe(0);
                                }
                            });
                } else {
                    // Passes goods_id, the comma-joined spec ids as goods_spec, and the chosen
                    // number to the confirm screen.
                    Intent toConfirmBaiNaOrderActivity = new Intent(this,
                            ConfirmBaiNaOrderActivity.class);
                    toConfirmBaiNaOrderActivity.putExtra("goods_id",
                            String.valueOf(good_id));
                    String[] goodsspeIds = (String[]) infoFragment
                            .getSpeData().get("ids");
                    if (goodsspeIds != null && goodsspeIds.length > 0) {
                        String speText = "";
                        for (String ss : goodsspeIds) {
                            speText += ss + ",";
                        }
                        // Drops the trailing comma: ids {"12","34"} build "12,34," and become
                        // "12,34"; the length check above keeps substring away from an empty
                        // string.
                        speText = speText.substring(0, speText.length() - 1);
                        toConfirmBaiNaOrderActivity.putExtra("goods_spec",
                                speText);
                    }
                    // The number is passed exactly as stored in the spec map; a missing key gives
                    // a null extra.
                    toConfirmBaiNaOrderActivity.putExtra("number", (String) infoFragment
                            .getSpeData().get("number"));
                    startActivity(toConfirmBaiNaOrderActivity);
                }
            }
        }
    }

    // 加入购物车
    public void addShopCar() {
        // Same login and spec checks as baiNa, except that the chooser opens in mode 1 and any
        // quantity is allowed.
        if (checkIsLogin()) {
            if (infoFragment.getSpeData() == null
                    || infoFragment.getSpeData().isEmpty()) {
                infoFragment.toChooseSpe(1);
            } else {
                BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                        "http://api.mall.example/Public/supp/", new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        try {
                            ContentTextBean bean = new Gson().fromJson(
                                    response, ContentTextBean.class);
                            // On success it logs the analytics event, shows the server's text,
                            // refreshes the cart badge and posts AddShopCarEnvent so that EventBus
                            // subscribers elsewhere can update.
                            if (bean.getRet() == 200) {
                                MobclickAgent.onEvent(
                                        GoodDetailActivity.this,
                                        "addToShoppingCart");
                                ToastUtil.showToast(
                                        bean.getData().getContent());
                                getOrderQuantity();
                                EventBus.getDefault().post(
                                        new AddShopCarEnvent());
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance()
                                        .getContext(), bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(UtilFunction.getInstance()
                                    .getContext(), getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                    }
                }, this) {
                    @Override
                    protected Map<String, String> getParams()
                            throws AuthFailureError {
                        // Form fields: Flow.add_to_cart with goods_id, the optional comma-joined
                        // spec and the number; the token goes in last so it covers all of them.
                        Map<String, String> map = super.getParams();
                        map.put("service", "Flow.add_to_cart");
                        map.put("goods_id", String.valueOf(good_id));
                        String[] goodsspeIds = (String[]) infoFragment
                                .getSpeData().get("ids");
                        if (goodsspeIds != null && goodsspeIds.length > 0) {
                            String speText = "";
                            for (String ss : goodsspeIds) {
                                speText += ss + ",";
                            }
                            // Trims the trailing comma the same way as in baiNa: "5,9," becomes
                            // "5,9".
                            speText = speText.substring(0, speText.length() - 1);
                            map.put("spec", speText);
                        }
                        map.put("number", (String) infoFragment.getSpeData()
                                .get("number"));
                        LogUtils.i("add to car params is " + map.toString());
                        map.put("token", UtilFunction.getInstance()
                                .calParamsMD5(map));
                        return map;
                    }
                };
                showProgressDialog(null);
                // Queued on the queue for the application-wide context rather than this activity.
                VolleyUtil.getQueue(UtilFunction.getInstance().getContext())
                        .add(request);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to Tencent only once after a QQ or Qzone share, clearing the flag so
        // later results are not sent there.
        if (tencentShare) {
            tencentShare = false;
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    uiListener);
        }
        // 如果是登陆操作
        if (requestCode == 100 && resultCode == 10) {
            // After a login started by storeGoodAsFavorite, request 100 with result code 10, the
            // product is fetched again so the favorite state and baina button match the new user.
            getGoodInfo(good_id);
        }
    }

    /**
     * An empty phone gives a toast; otherwise a confirm dialog shows the number, and its positive
     * button opens the dialer with a tel: URI, where ACTION_DIAL fills the number in without
     * placing the call.
     */
    private void connectSupplier(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(GoodDetailActivity.this,
                    getString(R.string.no_seller_phone_data));
        } else {
            IAlertDialog dialog = new IAlertDialog(this,
                    IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
            dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri uri = Uri.parse("tel:" + phone);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            dialog.setMessage(getString(R.string.dial_to_sellers, phone));
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // A shared Intent that only the cart case uses; the title cart icon builds its own Intent
        // for the same screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_comment_back:
                // 返回
                finish();
                break;
            case R.id.ll_good_detail_bottom_service:
                // 客服
                if (infoContent != null && infoContent.getSuppliers() != null) {
                    // Runs only when the product and its supplier data have loaded; otherwise the
                    // tap does nothing.
                    connectSupplier(infoContent.getSuppliers()
                            .getSuppliers_tel());
                }

                break;
            case R.id.ll_good_detail_bottom_favirate:
                // 收藏商品
                storeGoodAsFavorite(infoContent);
                // infoContent is passed as it stands, so the favorite request reads whatever state
                // the last product response left.
                break;
            case R.id.ll_good_detail_bottom_shoppingcart:
                // 查看购物车
                intent.setClass(this, ShoppingCarActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_good_detail_bottom_add_shoppingcart:
                // 加入购物车
                addShopCar();
                break;
            case R.id.tv_good_detail_bottom_baina:
                // 白拿
                baiNa();
                break;
            case R.id.iv_good_detail_title_shopcar:
                // 查看购物车
                startActivity(new Intent(this, ShoppingCarActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Forwards each ShareSDK result to uiHandler with code 1 (done), 2 (error) or 3 (cancel), so
     * the toasts and the flag reset run on the handler's thread, the main thread on which the
     * activity creates its fields.
     */
    private PlatformActionListener paListener = new PlatformActionListener() {
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }

        public void onError(Platform platform, int action, Throwable t) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            uiHandler.sendMessage(msg);
            // The error path also logs the platform, the action and the exception's message and
            // cause.
            t.printStackTrace();
            LogUtils.e("action is " + action + " platform is "
                    + platform.getName() + " error msg is " + t.getMessage()
                    + " cause is " + t.getCause());
        }

        public void onCancel(Platform platform, int action) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 3;
            uiHandler.sendMessage(msg);
        }
    };
    /**
     * Created with the activity on the main thread; it restores the gesture flag 100 ms after any
     * share result and maps codes 1, 2 and 3 to the success, failure and cancel toasts.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            switch (msg.what) {
                case 1:
                    ToastUtil.showToast(GoodDetailActivity.this, "分享成功");
                    break;
                case 2:
                    ToastUtil.showToast(GoodDetailActivity.this, "分享失败");
                    break;
                case 3:
                    ToastUtil.showToast(GoodDetailActivity.this, "分享取消");
                    break;
            }
        }
    };

    /**
     * Fetches the cart item count as a string and shows it on both badges, the title one and the
     * bottom one.
     */
    private void getOrderQuantity() {
        InterfaceUtil.getInstance().getShopCarNum(this, this,
                new InterfaceUtil.InterFaceUtilListener<String>() {

                    @Override
                    public void onStart() {
                        // The progress dialog opens at start and closes only on error in this
                        // listener; onSuccess does not dismiss it.
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty response leaves both badges as they were.
                        if (!TextUtils.isEmpty(response)) {
                            // Counts of up to two characters show as they are, longer ones as
                            // "99+": "7" stays "7", "120" becomes "99+".
                            countTop.setText(response.length() <= 2 ? response : "99+");
                            countBottom.setText(response.length() <= 2 ? response : "99+");
                            // A count of exactly "0" hides the badges; any other non-empty value
                            // shows them.
                            countTop.setVisibility("0".equals(response) ? View.GONE : View.VISIBLE);
                            countBottom.setVisibility("0".equals(response) ? View.GONE : View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissProgressDialog();
                    }
                });
    }


}
