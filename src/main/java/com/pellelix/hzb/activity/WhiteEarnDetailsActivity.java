/*
 * Shows the detail page of a 白拿 product and lets the user share it, call the seller, add it to the
 * cart or order it. It reads the goods id and the aSet, is_free and freeDesc values from the
 * launching Intent. It builds three fragments (info, detail, comment) in a ViewPager that stays in
 * step with a top RadioGroup, then loads the goods data from the server into the info and detail
 * fragments. The loaded infoContent is shared state read by the share button and the
 * contact-seller button. ShareSDK results (Weibo, WeChat, Moments) reach the UI through uiHandler,
 * while QQ and Qzone results come through uiListener, with onActivityResult forwarding them while
 * tencentShare is set. The cart badge is refreshed on each resume and after each successful add to
 * cart.
 */
package com.pellelix.hzb.activity;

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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.FragmentViewPagerAdapter;
import com.pellelix.hzb.adapters.ShareButtonAdapter;
import com.pellelix.hzb.atymall.ConfirmBaiNaOrderActivity;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailActivity;
import com.pellelix.hzb.atymall.ShoppingCarActivity;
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
import com.pellelix.hzb.fragments.WhiteEarnGoodsInfoFragment;
import com.pellelix.hzb.util.InterfaceUtil;
import com.pellelix.hzb.util.LogUtils;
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
 * 白拿商品详情
 */
public class WhiteEarnDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Top tab bar. radioGroupListener and pageChangeListener keep its checked id and the ViewPager
     * page pointing at the same tab.
     */
    private RadioGroup menuGroup;
    private LinearLayout serviceView, pageContentLayout, pageErrorLayout;
    private ImageView shopCar, backButton;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private FragmentViewPagerAdapter adapter;
    private WhiteEarnGoodsInfoFragment infoFragment;
    private GoodDetailFragment detailFragment;
    private GoodCommentFragment commentFragment;
    /**
     * Radio button ids in page order, so index i is the tab for page i. onPageSelected uses it to
     * map a page position back to its tab.
     */
    private List<Integer> radioID;
    private Tencent mTencent;
    /**
     * Set right after a QQ or Qzone share starts, so that onActivityResult forwards the next
     * result to the Tencent SDK once and then clears it.
     */
    private boolean tencentShare = false;
    /**
     * Created on the first share and reused afterwards. Each popShareDialog call inflates a fresh
     * view and sets it as the dialog content.
     */
    private Dialog shareDialog;
    /**
     * Set only after a goods info response with ret 200. It stays null before that, and the share
     * and contact-seller handlers check for null.
     */
    private GoodDetailBean.GoodDetailContent infoContent;
    /**
     * Filled by getGoodProperty when the property response has ret 200.
     */
    private GoodPropertyBean.GoodPropertyContent speContent;
    private String good_id;//商品id
    private String aSet; //市场价
    private TextView countTop, ll_good_detail_bottom_tiyan;//右上角的数量视图
    /**
     * When is_free is "1", the try button is greyed out and tapping it shows freeDesc instead of
     * ordering. Both values are read with "" passed to parseString as the fallback.
     */
    private String is_free, freeDesc;


    //page change listener from viewpager
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtils.i("onPageScrolled");
        }

        @Override
        public void onPageSelected(int position) {
            // Checks the tab only when it differs from the current one. Checking it makes
            // radioGroupListener call setCurrentItem with the page already shown, which closes the
            // round trip between the two listeners.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_earn_details);
        //new tencent qq api instance
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge each time the page comes back to the foreground, for example
        // after returning from the cart screen. On first start this runs in addition to the call
        // made in initViews.
        getOrderQuantity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the QQ SDK instance created in onCreate.
        mTencent.releaseResource();
    }

    //QQ share callBack
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // Each QQ outcome sets BaseApplication.isNeedGesture back to true 100 ms later. The
            // share grid's click handler set it to false before the share began.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            ToastUtil.showToast(WhiteEarnDetailsActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            ToastUtil.showToast(WhiteEarnDetailsActivity.this, "分享失败");
            LogUtils.i("QQ and QZone share  listener error");
            Log.i("ShareDebug", "Share error code：" + uiError.errorCode + " error detail: "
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
            ToastUtil.showToast(WhiteEarnDetailsActivity.this, "分享取消");
        }
    };

    //other share callBack
    private PlatformActionListener paListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The ShareSDK callbacks only post a code (1 success, 2 error, 3 cancel) to uiHandler,
            // which shows the matching toast on the main thread.
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            uiHandler.sendMessage(msg);
            // Error details are logged here in the callback. Only the code 2 is passed on to
            // uiHandler.
            throwable.printStackTrace();
            LogUtils.e("action is " + i + " platform is " + platform.getName() + " error msg is " +
                    throwable.getMessage() + " cause is " + throwable.getCause());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 3;
            uiHandler.sendMessage(msg);
        }
    };


    /**
     * 在ui线程中显示 分享结果
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, including an unknown code, schedules isNeedGesture back to true after
            // 100 ms. The same 100 ms restore is used by the QQ listener.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            switch (msg.what) {
                case 1:
                    ToastUtil.showToast(WhiteEarnDetailsActivity.this, "分享成功");
                    break;
                case 2:
                    ToastUtil.showToast(WhiteEarnDetailsActivity.this, "分享失败");
                    break;
                case 3:
                    ToastUtil.showToast(WhiteEarnDetailsActivity.this, "分享取消");
                    break;
            }
        }
    };

    ///click listener to top menu
    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Switches pages only when the adapter has pages. The three tab ids map to positions
            // 0, 1 and 2, the same order as fragmentList and radioID.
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

    private void initViews() {
        // A missing id falls back to "1". An empty id passes through and is rejected by the
        // emptiness check in getGoodInfo.
        good_id = getIntent().getStringExtra("id") == null ? "1" : getIntent().getStringExtra("id");
        // The second argument is the fallback handed to parseString for a missing extra.
        aSet = parseString(getIntent().getStringExtra("aSet"), "0.00");
        is_free = parseString(getIntent().getStringExtra("is_free"), "");
        freeDesc = parseString(getIntent().getStringExtra("freeDesc"), "");
        shopCar = (ImageView) findViewById(R.id.iv_good_detail_title_shopcar);
        viewPager = (ViewPager) findViewById(R.id.pvp_good_detail);
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
        menuGroup = (RadioGroup) findViewById(R.id.rg_good_detail_menu);
        serviceView = (LinearLayout) findViewById(R.id.ll_good_detail_bottom_service);
        pageContentLayout = (LinearLayout) findViewById(R.id.ll_page_content);
        pageErrorLayout = (LinearLayout) findViewById(R.id.ll_data_error_layout);
        backButton = (ImageView) findViewById(R.id.img_comment_back);
        countTop = (TextView) findViewById(R.id.count_dfk_title);
        ll_good_detail_bottom_tiyan = (TextView) findViewById(R.id.ll_good_detail_bottom_tiyan);
        // Greys out the try button for free-experience goods. onClick checks is_free again to
        // decide what a tap does.
        if ("1".equals(is_free)) {
            ll_good_detail_bottom_tiyan.setBackgroundColor(getResources().getColor(R.color.text_gray));
        }
        //设置半透明status_bar的顶部间距
        setActionBarPaddingForTransParentStatusBar(R.id.ll_good_detail_title);

        // Must keep the same order as fragmentList, because onPageSelected looks up
        // radioID.get(position).
        radioID = new ArrayList<>();
        radioID.add(R.id.urb_good_detail_info);
        radioID.add(R.id.urb_good_detail_detail);
        radioID.add(R.id.urb_good_detail_comment);
        fragmentList = new ArrayList<>();
        // The fragments are created empty and get their arguments before the adapter attaches
        // them, since setArguments has to happen before a fragment is added.
        infoFragment = (WhiteEarnGoodsInfoFragment) Fragment.instantiate(this,
                WhiteEarnGoodsInfoFragment.class.getName());
        detailFragment = (GoodDetailFragment) Fragment.instantiate(this, GoodDetailFragment.class.getName());
        commentFragment = (GoodCommentFragment) Fragment.instantiate(this, GoodCommentFragment.class.getName());
        // The comment and info fragments share one Bundle holding the id and aSet. The detail
        // fragment gets no arguments and receives its data only through setDataContent.
        Bundle bundle = new Bundle();
        bundle.putString("id", good_id); //good id for the comment and info fragments
        bundle.putString("aSet",aSet);
        commentFragment.setArguments(bundle);
        infoFragment.setArguments(bundle);

        //share button from good info fragment click callBack
        infoFragment.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the loaded goods data, so a tap before getGoodInfo succeeds only
                // shows the data error toast.
                if (infoContent == null) {
                    ToastUtil.showToast(WhiteEarnDetailsActivity.this, getString(R.string.data_error));
                } else {
                    // The goods name is used as both the title and the content. An empty share
                    // link falls back to a fixed default link, and the image is the first gallery
                    // thumbnail, or "" when the gallery is null or empty.
                    popShareDialog("分享到", infoContent.getInfo().getGoods_name(),
                            infoContent.getInfo().getGoods_name(),
                            TextUtils.isEmpty(infoContent.getInfo().getShare()) ? "http://www.shop.example" : infoContent.getInfo().getShare(),
                            infoContent.getGallery() == null || infoContent.getGallery().isEmpty() ? "" : infoContent.getGallery().get(0).getThumb_url());
                }
            }
        });
        fragmentList.add(infoFragment);
        fragmentList.add(detailFragment);
        fragmentList.add(commentFragment);
        adapter.setFragments(fragmentList);
        viewPager.setAdapter(adapter);
        // With three pages and a limit of 2, all three fragments stay created once shown instead
        // of being destroyed when off screen.
        viewPager.setOffscreenPageLimit(2);
        // Starts the goods info load and the badge refresh before the listeners are attached. The
        // info request shows a progress dialog that its listeners dismiss.
        getGoodInfo(good_id);
        getOrderQuantity();
        setViewListeners();

    }

    private void setViewListeners() {
        //注册各组件点击监听
        infoFragment.setToScrollButtonClcikListener(new WhiteEarnGoodsInfoFragment.ToScrollButtonClcikListener() {
            @Override
            public void toScroll(View v, int position) {
                // The info fragment's scroll button jumps to the given page with smooth scrolling.
                // pageChangeListener then checks the matching tab.
                viewPager.setCurrentItem(position, true);
            }
        });
        // This listener and the page change listener below together keep tabs and pages in sync in
        // both directions.
        menuGroup.setOnCheckedChangeListener(radioGroupListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        shopCar.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        ll_good_detail_bottom_tiyan.setOnClickListener(this);

        backButton.setOnClickListener(this);
    }

    /**
     * 显示 分享对话框
     *
     * @param dialogTitle  对话框的title
     * @param shareTitle   分享标题
     * @param shareContent 分享内容
     * @param titleUrl     分享的url
     * @param imageUrl     分享的图片url
     */
    private void popShareDialog(String dialogTitle, String shareTitle, String shareContent,
                                final String titleUrl, final String imageUrl) {
        LogUtils.i("sharetitle " + shareTitle + " title url " + titleUrl + " imagurl " + imageUrl + " shareContent " + shareContent);
        // The dialog object is reused across calls, but a new content view is inflated each time,
        // so the listeners below always capture the current share arguments.
        if (shareDialog == null) {
            shareDialog = new Dialog(WhiteEarnDetailsActivity.this, R.style.myDialogTheme);
        }
        View view = LayoutInflater.from(WhiteEarnDetailsActivity.this).inflate(R.layout.umeng_share_dialog, null);
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();
        shareDialog.show();
        WindowManager.LayoutParams params = window.getAttributes();
        // A full-width, wrap-height window anchored at the bottom left, with the decor padding
        // cleared, makes the panel span the bottom edge of the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setAttributes(params);
        window.getDecorView().setPadding(0, 0, 0, 0);
        TextView tv_title_share = (TextView) view.findViewById(R.id.tv_title_share);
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
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // The icon and name arrays are parallel, and grid position i selects case i in the switch
        // below. Reordering one means reordering the other array and the cases too.
        int[] shareIcon = new int[]{R.drawable.share_sina, R.drawable.share_weixinfirend, R.drawable.share_qzone, R.drawable.share_weiixn, R.drawable.share_qq};
        String[] sharename = {"新浪微博", "微信朋友圈", "QQ空间", "微信", "QQ"};
        ShareButtonAdapter shareButtonAdapter = new ShareButtonAdapter(WhiteEarnDetailsActivity.this, shareIcon, sharename);
        gridView.setAdapter(shareButtonAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes first, then ShareSDK is initialised on every tap.
                // isNeedGesture is cleared before sharing and is restored 100 ms after any share
                // result.
                shareDialog.dismiss();
                ShareSDK.initSDK(WhiteEarnDetailsActivity.this, "YOUR_SHARESDK_APP_KEY");
                BaseApplication.isNeedGesture = false;
                switch (position) {
                    case 0:
                        ToastUtil.showToast(WhiteEarnDetailsActivity.this, "开始分享，请稍候");
                        //Sina weiBo
                        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                        // Weibo gets the link appended directly to the content text with no
                        // separator; content "A" with link "B" gives "AB". A null content uses a
                        // fixed fallback text instead.
                        sp.setText(shareContent == null ? "示例商店 http://www.shop.example" : shareContent + titleUrl);
                        sp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(sp);
                        break;
                    case 1:
                        ToastUtil.showToast(WhiteEarnDetailsActivity.this, "开始分享，请稍候");
                        //WeChatMonents
                        WechatMoments.ShareParams wmsp = new WechatMoments.ShareParams();
                        // Moments and WeChat both share as a web page with link, image, title and
                        // text. A null title or link falls back to the default, and a null image
                        // or text becomes "".
                        wmsp.setShareType(Platform.SHARE_WEBPAGE);
                        wmsp.setUrl(titleUrl == null ? "http://www.shop.example" : titleUrl);
                        wmsp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        wmsp.setTitle(shareTitle == null ? "示例商店" : shareTitle);
                        wmsp.setText(shareContent == null ? "" : shareContent);
                        platform = ShareSDK.getPlatform(WechatMoments.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(wmsp);
                        break;
                    case 2:
                        ToastUtil.showToast(WhiteEarnDetailsActivity.this, "开始分享，请稍候");
                        // The Qzone and QQ cases go through the Tencent SDK rather than ShareSDK,
                        // so their result arrives through uiListener and not paListener.
                        share2Qzone(shareTitle, shareContent, titleUrl, imageUrl);
                        break;
                    case 3:
                        ToastUtil.showToast(WhiteEarnDetailsActivity.this, "开始分享，请稍候");
                        //WeChat
                        Wechat.ShareParams wsp = new Wechat.ShareParams();
                        wsp.setTitle(shareTitle == null ? "示例商店" : shareTitle);
                        wsp.setUrl(titleUrl == null ? "http://www.shop.example" : titleUrl);
                        wsp.setText(shareContent == null ? "" : shareContent);
                        wsp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        wsp.setShareType(Platform.SHARE_WEBPAGE);
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(wsp);
                        break;
                    case 4:
                        ToastUtil.showToast(WhiteEarnDetailsActivity.this, "开始分享，请稍候");
                        share2QQ(shareTitle, shareContent, titleUrl, imageUrl);
                        break;
                }
            }
        });
    }


    /**
     * Share to QQ
     *
     * @param shareTitle   share title
     * @param shareContent share content
     * @param titleUrl     share target url
     * @param imageUrl     share image url
     */
    private void share2QQ(String shareTitle, String shareContent, String titleUrl, String imageUrl) {
        Bundle params = new Bundle();
        // The Tencent keys and the req_type value 1 are passed as they are. The app name comes
        // from the string resources.
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareContent);
        params.putString("targetUrl", titleUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", getString(R.string.app_name));
        mTencent.shareToQQ(this, params, uiListener);
        // Set after the call so the result that later reaches onActivityResult is forwarded to
        // Tencent.onActivityResultData.
        tencentShare = true;
    }

    /**
     * share to Qzone
     *
     * @param shareTitle   share title
     * @param shareContent share content
     * @param titleUrl     share target url
     * @param imageUrl     share image url
     */
    private void share2Qzone(String shareTitle, String shareContent, String titleUrl, String imageUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);// 标题
        params.putString("summary", shareContent);// 摘要
        params.putString("targetUrl", titleUrl);// 内容地址
        // Qzone takes its images as a list, so the single image URL is wrapped in one; an empty
        // URL is added as it is.
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(imageUrl);
        params.putStringArrayList("imageUrl", urls);
        mTencent.shareToQzone(this, params, uiListener);
        tencentShare = true;
    }

    /**
     * get good information
     *
     * @param good_id
     */
    private void getGoodInfo(final String good_id) {
        // An empty id shows the data error toast and sends no request, so no progress dialog is
        // left open.
        if (TextUtils.isEmpty(good_id)) {
            ToastUtil.showToast(this, getString(R.string.data_error));
            return;
        }
        // All requests in this class POST to the same endpoint; the "service" parameter added in
        // getParams selects the operation.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.e("Logutils.isdebug", response);
                dismissProgressDialog();
                try {
                    // Any exception here, including a null data or content in the parsed bean,
                    // lands in the catch below and shows the error layout.
                    GoodDetailBean bean = new Gson().fromJson(response, GoodDetailBean.class);
                    if (bean.getRet() == 200) {
                        // A group-buy item opens GroupBuyGoodsDetailActivity with the same id and
                        // finishes this page.
                        if (isGroupGoods(bean)) {//团购商品，需要跳转到相应的页面
                            Intent intent = new Intent(WhiteEarnDetailsActivity.this, GroupBuyGoodsDetailActivity.class);
                            intent.putExtra("goodsId", good_id);
                            startActivity(intent);
                            finish();
                        }
                        pageContentLayout.setVisibility(View.VISIBLE);
                        pageErrorLayout.setVisibility(View.GONE);
                        // The info and detail fragments get the same content object. infoContent
                        // is assigned last, after both fragments have it.
                        infoFragment.setDataContent(bean.getData().getContent());
                        detailFragment.setDataContent(bean.getData().getContent());
                        infoContent = bean.getData().getContent();
                    } else {
                        pageContentLayout.setVisibility(View.GONE);
                        pageErrorLayout.setVisibility(View.VISIBLE);
                        // Any ret other than 200 hides the content, shows the error layout and
                        // toasts the server's message.
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pageContentLayout.setVisibility(View.GONE);
                    pageErrorLayout.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(WhiteEarnDetailsActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                pageContentLayout.setVisibility(View.GONE);
                pageErrorLayout.setVisibility(View.VISIBLE);
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Goods.getGoodInfo");
                map.put("id", String.valueOf(good_id));
                // The token is computed over the map after service and id are added, and it is
                // inserted last, so it is not part of its own input.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // Shown just before queueing. Both the success listener and the error listener dismiss it.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 判断当前商品是否为团购商品
     *
     * @param bean 服务器返回的商品详情result
     * @return true：商品为团购商品，false：普通商品
     */
    private boolean isGroupGoods(GoodDetailBean bean) {
        // Only the exact string "1" counts as group-buy, so a null flag means ordinary goods. A
        // null data, content or info makes this throw, and the caller's catch handles it.
        return "1".equals(bean.getData().getContent().getInfo().getIs_promote_group());
    }

    /**
     * get good property result
     *
     * @param good_id      goodid
     * @param isInitial is  request data from initial.
     */
    private void getGoodProperty(final String good_id, final boolean isInitial) {
        // Same endpoint and token scheme as getGoodInfo. A response with ret 200 only stores
        // speContent, and failures are just printed.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    GoodPropertyBean bean = new Gson().fromJson(response, GoodPropertyBean.class);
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
        // Only an initial load shows the progress dialog. Both listeners call
        // dismissProgressDialog either way.
        if (isInitial) {
            showProgressDialog(null);
        }
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 白拿商品，需要判断是否登录，以及数量不能大于1
     */
    public void baiNa() {
        // Goes on only when checkIsLogin returns true. With no spec chosen, the chooser opens in
        // mode 2; a quantity above 1 shows an alert; otherwise the confirm-order page starts.
        if (checkIsLogin()) {
            //判読用戶是否選擇了顏色尺寸等分類
            if (infoFragment.getSpeData() == null || infoFragment.getSpeData().isEmpty()) {
                //未選擇顏色，尺寸
                infoFragment.toChooseSpe(2); //BuyNow
            } else {
                //判读商品数量
                if (infoFragment.getSpeData().containsKey("number") &&
                        parseInt(String.valueOf(infoFragment.getSpeData().get("number")), 1)
                                > 1) {
                    //超过数量
                    IAlertDialog alertDialog = new IAlertDialog(this,
                            IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
                    // The alert's positive button reopens the spec chooser in mode 0 so the user
                    // can lower the quantity.
                    alertDialog.show();
                    alertDialog.setMessage("白拿商品数量只能为1");
                    alertDialog.setPositiveMsg("修改数量");
                    alertDialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //去选择商品数量
                            infoFragment.toChooseSpe(0);
                        }
                    });
                } else {
                    //白拿
                    Intent toConfirmBaiNaOrderActivity = new Intent(this, ConfirmBaiNaOrderActivity.class);
                    // Reached when the "number" key is absent or parses to at most 1 (fallback 1);
                    // "1" gets here, while "3" would have taken the alert branch.
                    toConfirmBaiNaOrderActivity.putExtra("goods_id", String.valueOf(good_id));
                    // The spec ids are joined with commas and the trailing comma is cut off, so
                    // {"12","7"} becomes "12,7". A null or empty array adds no goods_spec extra.
                    String[] goodsspeIds = (String[]) infoFragment.getSpeData().get("ids");
                    if (goodsspeIds != null && goodsspeIds.length > 0) {
                        String speText = "";
                        for (String s : goodsspeIds)
                            speText += s + ",";
                        speText = speText.substring(0, speText.length() - 1);
                        toConfirmBaiNaOrderActivity.putExtra("goods_spec", speText);
                    }
                    toConfirmBaiNaOrderActivity.putExtra("number",
                            (String) infoFragment.getSpeData().get("number"));
                    startActivity(toConfirmBaiNaOrderActivity);
                }
            }
        }
    }

    /**
     * add good to shop car
     */
    public void addShopCar() {
        // Same login and spec checks as baiNa, except that the chooser opens in mode 1 when no
        // spec has been chosen.
        if (checkIsLogin()) {
            //判读用戶是否選擇了顏色尺寸等分類
            if (infoFragment.getSpeData() == null || infoFragment.getSpeData().isEmpty()) {
                //未選擇顏色，尺寸
                infoFragment.toChooseSpe(1); //AddCart
            } else {
                // getParams runs when Volley sends the request, so the spec ids and number are
                // read from infoFragment at send time, not at tap time.
                BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                        "http://api.shop.example/Public/supp/", new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        try {
                            ContentTextBean bean = new Gson().fromJson(response, ContentTextBean.class);
                            if (bean.getRet() == 200) {
                                // On success it records an analytics event, toasts the server
                                // text, refreshes this page's badge and posts AddShopCarEnvent for
                                // other subscribers.
                                MobclickAgent.onEvent(WhiteEarnDetailsActivity.this, "addToShoppingCart");
                                ToastUtil.showToast(bean.getData().getContent());
                                getOrderQuantity();//更新购物车顶部红点数量
                                EventBus.getDefault().post(new AddShopCarEnvent());//通知更新购物车数量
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
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                    }
                }, this) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = super.getParams();
                        map.put("service", "Flow.add_to_cart");
                        map.put("goods_id", String.valueOf(good_id));
                        String[] goodsspeIds = (String[]) infoFragment.getSpeData().get("ids");
                        if (goodsspeIds != null && goodsspeIds.length > 0) {
                            String speText = "";
                            for (String s : goodsspeIds)
                                speText += s + ",";
                            speText = speText.substring(0, speText.length() - 1);
                            map.put("spec", speText);
                        }
                        map.put("number", (String) infoFragment.getSpeData().get("number"));
                        LogUtils.i("add to car params is " + map.toString());
                        // As in the other requests, the token covers every parameter added before
                        // it, including spec and number.
                        map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                        return map;
                    }
                };
                showProgressDialog(null);
                // The request queue is fetched with the context from UtilFunction rather than this
                // activity.
                VolleyUtil.getQueue(UtilFunction.getInstance().getContext()).add(request);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared before forwarding, so only the first result after a QQ or Qzone
        // share goes to the Tencent SDK.
        if (tencentShare) {
            tencentShare = false;
            //activity result for QQ share
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    uiListener);
        }
        //重新加载商品信息
        if (requestCode == 100 && resultCode == 10) {
            getGoodInfo(good_id);
        }
    }

    //dial to seller
    private void connectSupplier(final String phone) {
        // An empty or null phone shows a toast. Otherwise a confirm dialog shows the number, and
        // confirming opens the dialer prefilled with a "tel:" URI without placing the call.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, getString(R.string.no_seller_phone_data));
        } else {
            IAlertDialog dialog = new IAlertDialog(this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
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
        // This intent is used only by the bottom shopping cart case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_comment_back:
                finish();
                break;
            case R.id.ll_good_detail_bottom_service: //联系商家
                //dialSeller
                if (infoContent != null && infoContent.getSuppliers() != null)
                    connectSupplier(infoContent.getSuppliers().getSuppliers_tel());
                break;
            case R.id.ll_good_detail_bottom_tiyan: //tiyan
                // For free-experience goods (is_free "1") a tap only shows freeDesc; every other
                // value goes to the 白拿 order flow.
                if ("1".equals(is_free)) {//is_free 为 1 时只提示说明文字
                    ToastUtil.showToast(this, freeDesc);
                } else {
                    baiNa();
                }
                break;
            case R.id.ll_good_detail_bottom_shoppingcart: //购物车
                intent.setClass(this, ShoppingCarActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_good_detail_bottom_add_shoppingcart: //添加购物车
                addShopCar();
                break;
            case R.id.tv_good_detail_bottom_baina: //白拿
                baiNa();
                break;
            case R.id.iv_good_detail_title_shopcar: //右上角的购物车
                startActivity(new Intent(this, ShoppingCarActivity.class));
                break;
        }
    }

    /**
     * 更新购物车数量
     */
    private void getOrderQuantity() {
        // Each refresh shows the progress dialog in onStart, and both onSuccess and onError
        // dismiss it.
        InterfaceUtil.getInstance().getShopCarNum(this, this, new InterfaceUtil.InterFaceUtilListener<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(response)) {
                    // Counts of up to two characters are shown as they are, longer ones such as
                    // "120" show "99+", and "0" hides the badge. An empty response leaves the
                    // badge unchanged.
                    countTop.setText(response.length() <= 2 ? response : "99+");
                    countTop.setVisibility("0".equals(response) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
            }
        });
    }
}
