/*
 * Shows a group-buy product as three fragment pages in a ViewPager, kept in step with a
 * radio-button tab bar, plus a bottom bar for opening the cart, adding to the cart, toggling the
 * favorite and calling the seller. Cart and favorite actions post signed form requests to one
 * endpoint through the shared Volley queue, then update the bar or open the cart from the JSON
 * reply. The first fragment drives much of this screen: its info code switches between the content
 * and error layouts, and its chosen spec, buy count and loaded detail bean feed the cart and
 * seller actions. Sharing opens a bottom dialog whose grid sends to Weibo or WeChat through
 * ShareSDK, or to QQ and QZone through the Tencent SDK. Every share clears
 * BaseApplication.isNeedGesture before it starts, and the result callbacks set it back.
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
import com.pellelix.hzb.bean.AllpurposeBean;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.fragments.GroupBuyGoodsDetailDescFragment;
import com.pellelix.hzb.fragments.GroupBuyGoodsDetailEvaluateFragment;
import com.pellelix.hzb.fragments.GroupBuyGoodsDetailFragment;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;
import com.pellelix.hzb.view.UnderLineRadioButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupBuyGoodsDetailActivity extends BaseActivity {
    /**
     * Its text doubles as the favorite state, since the favorite click compares it with the
     * collected label to pick cancel or add. It is assigned only in isFavorite, so that method
     * must run before the click handler or either favorite callback touches it.
     */
    TextView favoriteTitle;
    private RadioGroup menuGroup;
    public ViewPager viewPager;
    private GroupBuyGoodsDetailFragment groupBuyGoodsDetailFragment;
    private GroupBuyGoodsDetailDescFragment groupBuyGoodsDetailDescFragment;
    private GroupBuyGoodsDetailEvaluateFragment groupBuyGoodsDetailEvaluateFragment;
    private FragmentViewPagerAdapter adapter;
    private List<Fragment> fragmentList;
    /**
     * Read from the launching intent's goodsId extra and stays null when there are no extras;
     * String.valueOf then sends the four-letter text null to the server.
     */
    public String goodsId;
    public String commentNum = "";
    public String commentPraise = "";
    /**
     * Created in onCreate, used by share2QQ and share2Qzone, and released in onDestroy.
     */
    private Tencent mTencent;
    /**
     * Created on the first popShareDialog call and reused by later calls, each of which inflates
     * and sets a fresh content view.
     */
    private Dialog shareDialog;
    private boolean tencentShare = false;

    /**
     * Shown or hidden together with pageErrorLayout by the first fragment's info code, so exactly
     * one of the two is visible after each report.
     */
    private LinearLayout pageContentLayout;
    private LinearLayout pageErrorLayout;

    LinearLayout ll_good_detail_bottom_service;// 底部联系卖家服务
    private TextView tv_good_detail_bottom_pay;// 加入团购
    public String goods_desc_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupbuy_goodsdetail);
        setActionBarPaddingForTransParentStatusBar(R.id.ll_good_detail_title);
        setTitleWithBack("");
        // The Tencent client must exist before any QQ or QZone share, and its releaseResource call
        // in onDestroy pairs with this creation.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (getIntent().getExtras() != null)
            goodsId = getIntent().getExtras().getString("goodsId");
        // The title-bar cart icon is optional in the layout, so it is only made visible and wired
        // when the lookup finds it. Like the bottom cart button, it opens the cart only after
        // checkIsLogin passes.
        if (findViewById(R.id.iv_good_detail_title_shopcar) != null) {
            ImageView goodsdetail_top_shopcar = (ImageView) findViewById(R.id.iv_good_detail_title_shopcar);
            goodsdetail_top_shopcar.setVisibility(View.VISIBLE);
            goodsdetail_top_shopcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkIsLogin()) {
                        startActivity(new Intent(UtilFunction.getInstance().getContext(), ShoppingCarActivity.class));
                    }
                }
            });
        }
        initView();
    }

    /**
     * Wires the bottom bar, the tab group and the three-page pager. The tab listener and the pager
     * listener mirror each other, and the first fragment's callback and fields drive the
     * content/error switch and the cart and seller buttons.
     */
    private void initView() {
        tv_good_detail_bottom_pay = (TextView) findViewById(R.id.tv_good_detail_bottom_pay);// 加入团购跳转到会员的加入购物车
        ll_good_detail_bottom_service = (LinearLayout) findViewById(R.id.ll_good_detail_bottom_service);// 联系卖家
        menuGroup = (RadioGroup) findViewById(R.id.rg_good_detail_menu);
        menuGroup.setOnCheckedChangeListener(radioGroupListener);

        viewPager = (ViewPager) findViewById(R.id.groupbuysGoodsDetailViewPager);
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
        fragmentList = new ArrayList<Fragment>();
        groupBuyGoodsDetailFragment = (GroupBuyGoodsDetailFragment) Fragment.instantiate(this,
                GroupBuyGoodsDetailFragment.class.getName());
        // The callback reads pageContentLayout and pageErrorLayout, which are looked up further
        // down in this method, so it must not fire before they are assigned. Only code 200 shows
        // the content; -1, -2 and every other code show the error layout in the same way.
        groupBuyGoodsDetailFragment.setInfoCodeListener(new GroupBuyGoodsDetailFragment.InfoCodeListener() {
            @Override
            public void onInfoGot(int code) {// 请求接口返回数据之后 ,显示内容
                if (code == 200) {
                    pageContentLayout.setVisibility(View.VISIBLE);
                    pageErrorLayout.setVisibility(View.GONE);
                } else if (code == -1) {
                    pageContentLayout.setVisibility(View.GONE);
                    pageErrorLayout.setVisibility(View.VISIBLE);
                } else if (code == -2) {
                    pageContentLayout.setVisibility(View.GONE);
                    pageErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    pageContentLayout.setVisibility(View.GONE);
                    pageErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        groupBuyGoodsDetailDescFragment = (GroupBuyGoodsDetailDescFragment) Fragment.instantiate(this,
                GroupBuyGoodsDetailDescFragment.class.getName());
        groupBuyGoodsDetailEvaluateFragment = (GroupBuyGoodsDetailEvaluateFragment) Fragment.instantiate(this,
                GroupBuyGoodsDetailEvaluateFragment.class.getName());

        pageContentLayout = (LinearLayout) findViewById(R.id.ll_page_content);
        pageErrorLayout = (LinearLayout) findViewById(R.id.ll_data_error_layout);

        // Insertion order fixes the page indexes 0, 1 and 2, which must match the cases in
        // radioGroupListener and the child order that ViewPagerListener relies on.
        fragmentList.add(groupBuyGoodsDetailFragment);
        fragmentList.add(groupBuyGoodsDetailDescFragment);
        fragmentList.add(groupBuyGoodsDetailEvaluateFragment);

        adapter.setFragments(fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A swipe checks the matching tab, which calls radioGroupListener. That listener sets the
        // page that is already shown, which ends the exchange instead of looping.
        viewPager.addOnPageChangeListener(new ViewPagerListener());

        LinearLayout ll_good_detail_bottom_shoppingcart = (LinearLayout) findViewById(R.id.ll_good_detail_bottom_shoppingcart);
        ll_good_detail_bottom_shoppingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIsLogin()) {
                    startActivity(new Intent(UtilFunction.getInstance().getContext(), ShoppingCarActivity.class));
                }
            }
        });
        // disableBuyButton later removes this listener, after which this button no longer calls
        // addShopCar.
        tv_good_detail_bottom_pay.setOnClickListener(new View.OnClickListener() {//  加入购物车
            @Override
            public void onClick(View view) {
                addShopCar();
            }
        });
        ll_good_detail_bottom_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Contact needs the loaded detail's content and its suppliers to be non-null. Any
                // exception, for example when goodsDetailBean has not loaded yet, is swallowed, so
                // the tap simply does nothing.
                try {
                    if (null != groupBuyGoodsDetailFragment.goodsDetailBean.getData().getContent()
                            && null != groupBuyGoodsDetailFragment.goodsDetailBean.getData().getContent().getSuppliers()) {
                        connectSupplier(groupBuyGoodsDetailFragment.goodsDetailBean.getData().getContent()
                                .getSuppliers().getSuppliers_tel());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void addShopCar() {
        // checkIsLogin is always evaluated first. The request path also runs when it returns
        // false, as long as the first fragment's buyOn is false.
        if (checkIsLogin() || !groupBuyGoodsDetailFragment.buyOn) {
            // With no spec tag on goodsspe, this opens the spec chooser and returns without
            // sending anything.
            if (groupBuyGoodsDetailFragment.goodsspe.getTag() == null) {// 说明没有选择过
                groupBuyGoodsDetailFragment.toOpenGroupBuyGoodsDetailTypeChooseActivity();
                return;
            }
            // Posts a Flow.add_to_cart request. The cart screen opens only after the server
            // confirms.
            BaseStringRequest shopcarRequest = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            try {
                                ContentTextBean contentBean = new Gson().fromJson(response, ContentTextBean.class);
                                // A ret of 200 means the item was added, and the cart screen
                                // opens; any other ret shows the server's message. A reply that
                                // Gson cannot parse, or an empty reply that yields a null bean,
                                // falls into the catch and shows the data error toast.
                                if (contentBean.getRet() == 200) {
                                    startActivity(new Intent(UtilFunction.getInstance().getContext(),
                                            ShoppingCarActivity.class));
                                } else {
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), contentBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(),
                                        getString(R.string.data_error));
                            }
                        }
                    }, new BaseErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            super.onErrorResponse(volleyError);
                        }
                    }, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = super.getParams();
                    map.put("service", "Flow.add_to_cart");
                    map.put("goods_id", String.valueOf(goodsId));
                    // The spec tag is read again when Volley builds the body. For example, a tag
                    // of {"12","34"} builds "12,34," and the substring drops the trailing comma,
                    // giving "12,34". A null or empty array sends no spec key at all.
                    String[] goodsSpces = (String[]) groupBuyGoodsDetailFragment.goodsspe.getTag();
                    String specGroup = "";
                    if (goodsSpces != null && goodsSpces.length > 0) {
                        for (String id : goodsSpces) {
                            specGroup += id + ",";
                        }
                        specGroup = specGroup.substring(0, specGroup.length() - 1);
                        map.put("spec", specGroup);
                    }
                    map.put("number", groupBuyGoodsDetailFragment.buyNumber);
                    map.put("user_id", SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(),
                            "User_id"));
                    // The token is computed from the map as filled so far, so it must stay the
                    // last put; any parameter added after it would not be part of the input.
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };
            // The request runs asynchronously, and only the listener above sees the reply.
            VolleyUtil.getQueue(UtilFunction.getInstance().getContext()).add(shopcarRequest);
        }
    }

    /**
     * 判断是否收藏
     *
     * @param flag
     */
    public void isFavorite(String flag) {
        // Looks up the label on every call and keeps it in favoriteTitle for the click handler and
        // both request callbacks. Only flag "1" switches to the collected label and pressed icon;
        // any other value leaves the views as they are.
        favoriteTitle = (TextView) findViewById(R.id.favoriteTitle);
        ImageView favoriteImage = (ImageView) findViewById(R.id.favoriteImage);
        if ("1".equals(flag)) {//1为已收藏
            favoriteTitle.setText("已收藏");
            favoriteImage.setImageResource(R.drawable.icon_good_bottm_favorite_press);
        }
        LinearLayout ll_good_detail_bottom_favirate = (LinearLayout) findViewById(R.id.ll_good_detail_bottom_favirate);
        // Each call replaces the click listener rather than adding a second one.
        ll_good_detail_bottom_favirate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored User_id counts as not logged in and opens UserActivity instead
                // of sending a request.
                if ("".equals(SharedPreferenceUtil.getSharedStringData(GroupBuyGoodsDetailActivity.this,
                        "User_id"))) {
                    Intent intent = new Intent(GroupBuyGoodsDetailActivity.this, UserActivity.class);
                    startActivity(intent);
                    return;
                }
                // The current label picks the action: the collected label cancels, and any other
                // text adds.
                String text = favoriteTitle.getText().toString();
                if ("已收藏".equals(text)) {
                    cancelFavoriteChange();
                } else {
                    favoriteChange();//收藏
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelFavoriteChange() {
        // Posts Collection.deleteCollection for goodsId with the stored user id and session key.
        // On ret 200 it resets the label and icon to the not-collected state and toasts
        // data.content; other rets toast the server message.
        BaseStringRequest favoriteRequest = new BaseStringRequest(
                Request.Method.POST,
                "https://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            AllpurposeBean beanText = new Gson().fromJson(response, AllpurposeBean.class);
                            if (beanText.getRet() == 200) {
                                favoriteTitle.setText("收藏");
                                ImageView favoriteImage = (ImageView) findViewById(R.id.favoriteImage);
                                favoriteImage.setImageResource(R.drawable.icon_good_bottm_favorite);
                                // A 200 reply whose data is missing throws here, after the label
                                // and icon have already changed, and then ends in the data error
                                // toast.
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), beanText.getData()
                                        .getContent());
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), beanText.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, getString(R.string.data_error));
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                // All requests in this class post to the same URL and differ by this service
                // value.
                map.put("service", "Collection.deleteCollection");
                map.put("user_id",
                        SharedPreferenceUtil.getSharedStringData(GroupBuyGoodsDetailActivity.this,
                                "User_id"));
                map.put("sessionkey",
                        SharedPreferenceUtil.getSharedStringData(GroupBuyGoodsDetailActivity.this,
                                "Sessionkey"));
                map.put("goods_id", String.valueOf(goodsId));
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(GroupBuyGoodsDetailActivity.this).add(favoriteRequest);
    }

    /**
     * 收藏
     */
    private void favoriteChange() {
        // Mirrors cancelFavoriteChange for the Collection.collect service, with the same
        // credentials and token rule. The goods id goes under the key id rather than goods_id, and
        // success switches to the collected label and pressed icon.
        BaseStringRequest favoriteRequest = new BaseStringRequest(
                Request.Method.POST,
                "https://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            AllpurposeBean beanText = new Gson().fromJson(response, AllpurposeBean.class);
                            if (beanText.getRet() == 200) {
                                favoriteTitle.setText("已收藏");
                                ImageView favoriteImage = (ImageView) findViewById(R.id.favoriteImage);
                                favoriteImage.setImageResource(R.drawable.icon_good_bottm_favorite_press);
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), beanText.getData()
                                        .getContent());
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), beanText.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, getString(R.string.data_error));
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Collection.collect");
                map.put("user_id",
                        SharedPreferenceUtil.getSharedStringData(GroupBuyGoodsDetailActivity.this,
                                "User_id"));
                map.put("sessionkey",
                        SharedPreferenceUtil.getSharedStringData(GroupBuyGoodsDetailActivity.this,
                                "Sessionkey"));
                map.put("id", String.valueOf(goodsId));
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(GroupBuyGoodsDetailActivity.this).add(favoriteRequest);
    }

    /**
     * 联系卖家
     */
    private void connectSupplier(final String phone) {
        // A null or empty phone shows a toast. Otherwise a confirm dialog shows the number, and
        // its positive button opens the dialer with a tel: URI, which fills in the number without
        // placing the call.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, getString(R.string.no_seller_phone_data));
        } else {
            IAlertDialog iAlertDialog = new IAlertDialog(this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
            iAlertDialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int realPosition) {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    Uri uri = Uri.parse("tel:" + phone);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            iAlertDialog.setMessage(getString(R.string.dial_to_sellers, phone));
            iAlertDialog.show();
        }

    }

    /**
     * Maps the three tab ids to pages 0, 1 and 2 and ignores any other id. The count guard skips
     * page changes while the adapter has no fragments.
     */
    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (viewPager.getAdapter().getCount() < 1) {
                return;
            }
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
            }
        }
    };

    //  分享///////////////////////////////////////////////////////////////////begin


    /**
     * 调用原生弹出分享框显示功能
     *
     * @param dialogTitle
     * @param shareTitle
     * @param shareContent
     * @param titleUrl
     * @param imageUrl
     */
    public void popShareDialog(String dialogTitle, final String shareTitle, final String shareContent,
                               final String titleUrl, final String imageUrl) {
        // Shows a bottom sheet with five share targets that all read from the same arguments. The
        // ShareSDK targets (Weibo, WeChat Moments and WeChat) substitute defaults for null values,
        // while QZone and QQ pass the values to the Tencent SDK unchanged.
        LogUtils.i("sharetitle " + shareTitle + " title url " + titleUrl + " imagurl " + imageUrl + " shareContent "
                + shareContent);
        if (shareDialog == null) {
            shareDialog = new Dialog(this, R.style.myDialogTheme);
        }
        View view = LayoutInflater.from(GroupBuyGoodsDetailActivity.this).inflate(R.layout.umeng_share_dialog,
                null);
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();
        shareDialog.show();
        // The sheet uses full width and wrapped height, is anchored bottom-left, and has the decor
        // padding removed so it reaches the screen edges.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.FILL_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.LEFT + Gravity.BOTTOM);
        window.setAttributes(wl);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //标题
        TextView tv_title_share = (TextView) view.findViewById(R.id.tv_title_share);
        tv_title_share.setText(dialogTitle);
        //取消按钮
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
        shareDialog.setContentView(view);

        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // Icons and labels share the indexes 0 to 4, and the switch below uses the same index:
        // Weibo, Moments, QZone, WeChat, QQ. Reordering one array means reordering the other and
        // the cases.
        int sharePicSrc[] = new int[]{R.drawable.share_sina, R.drawable.share_weixinfirend,
                R.drawable.share_qzone, R.drawable.share_weiixn, R.drawable.share_qq};
        String[] strings = new String[]{"新浪微博", "微信朋友圈", "QQ空间", "微信", "QQ"};
        ShareButtonAdapter shareButtonAdapter = new ShareButtonAdapter(GroupBuyGoodsDetailActivity.this, sharePicSrc,
                strings);
        gridView.setAdapter(shareButtonAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                shareDialog.dismiss();
                // The global gesture flag is cleared before any target starts, and each result
                // callback sets it back to true 100 ms later.
                ShareSDK.initSDK(GroupBuyGoodsDetailActivity.this);
                BaseApplication.isNeedGesture = false;
                Platform platform;
                switch (position) {
                    case 0: {
                        ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, "开始分享，请稍候");
                        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                        // Weibo takes one text field, so the content and the url are joined with
                        // no separator; for example, content "Deal " and url "X" give "Deal X". If
                        // either is null, the fixed default text is used instead.
                        sp.setText((shareContent == null || titleUrl == null ? "商城商家版 http://www.shop.example" : (shareContent + titleUrl)));
                        sp.setImageUrl((imageUrl == null ? "" : imageUrl));
                        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(sp);
                        break;
                    }
                    case 1: {
                        ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, "开始分享，请稍候");
                        WechatMoments.ShareParams wmsp = new WechatMoments.ShareParams();
                        // Both WeChat targets share as a web page, so the url is what opens. A
                        // null url or title falls back to the defaults, and a null text or image
                        // becomes an empty string.
                        wmsp.setShareType(Platform.SHARE_WEBPAGE);
                        wmsp.setUrl(titleUrl == null ? "http://www.shop.example" : titleUrl);
                        wmsp.setImageUrl((imageUrl == null ? "" : imageUrl));
                        wmsp.setTitle((shareTitle == null ? "商城商家版" : shareTitle));
                        wmsp.setText((shareContent == null ? "" : shareContent));
                        platform = ShareSDK.getPlatform(WechatMoments.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(wmsp);
                        break;
                    }
                    case 2: {
                        ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, "开始分享，请稍候");
                        share2Qzone(shareTitle, shareContent, titleUrl, imageUrl);
                        break;
                    }
                    case 3: {
                        ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, "开始分享，请稍候");
                        Wechat.ShareParams wsp = new Wechat.ShareParams();
                        wsp.setTitle((shareTitle == null ? "商城商家版" : shareTitle));
                        wsp.setUrl(titleUrl == null ? "http://www.shop.example" : titleUrl);
                        wsp.setText((shareContent == null ? "" : shareContent));
                        wsp.setImageUrl((imageUrl == null ? "" : imageUrl));
                        wsp.setShareType(Platform.SHARE_WEBPAGE);
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(wsp);
                        break;
                    }
                    case 4: {
                        ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, "开始分享，请稍候");
                        share2QQ(shareTitle, shareContent, titleUrl, imageUrl);
                        break;
                    }
                }
            }
        });
    }

    /**
     * ShareSDK分享回调监听
     */
    private PlatformActionListener paListener = new PlatformActionListener() {


        // Turns ShareSDK results into uiHandler messages with what set to 1 for success, 2 for
        // error and 3 for cancel. The toasts and the gesture reset then run on the handler's
        // thread, whichever thread the SDK calls back on.
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            //分享成功的回调
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            //分享失败的回调
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            uiHandler.sendMessage(msg);
            throwable.printStackTrace();
            LogUtils.e("action is " + action + " platform is " + platform.getName() + " error msg is "
                    + throwable.getMessage() + " cause is " + throwable.getCause());
        }

        @Override
        public void onCancel(Platform platform, int action) {
            //分享取消的回调
            Message msg = uiHandler.obtainMessage();
            msg.what = 3;
            uiHandler.sendMessage(msg);
        }
    };

    /**
     * Bound to the looper of the thread that constructs the activity. Every message, whatever its
     * code, schedules isNeedGesture back to true after 100 ms before the code picks the toast, so
     * an unknown code only resets the flag.
     */
    private Handler uiHandler = new Handler() {
        @Override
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
                    ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, "分享成功");
                    break;
                case 2:
                    ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, "分享失败");
                    break;
                case 3:
                    ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, "分享取消");
                    break;
            }
        }
    };
    /**
     * Shared result listener for QQ and QZone shares. Each outcome restores isNeedGesture after
     * 100 ms and shows the matching toast, and errors also log the SDK's code, detail and message.
     */
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, "分享失败");
            LogUtils.i("QQ and QZone share  listener error");
            Log.i("WJD", "Share error code：" + uiError.errorCode + " error detail: " + uiError.errorDetail + "  error msg: "
                    + uiError.errorMessage);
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
            ToastUtil.showToast(GroupBuyGoodsDetailActivity.this, "分享取消");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the Tencent client created in onCreate, so no QQ or QZone share can use it after
        // this point.
        mTencent.releaseResource();// 释放资源
    }

    /**
     * Sends the raw arguments, nulls included, in the bundle keys the Tencent SDK reads. Here the
     * image is a single url string, and the app name comes from resources. Results arrive in
     * uiListener.
     */
    private void share2QQ(String shareTitle, String shareContent, String titleUrl, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);// 标题
        params.putString("summary", shareContent); // 摘要
        params.putString("targetUrl", titleUrl);// 内容地址
        params.putString("imageUrl", imageUrl);// 网络图片地址
        params.putString("appName", getString(R.string.app_name)); // 应用名称
        mTencent.shareToQQ(GroupBuyGoodsDetailActivity.this, params, uiListener);
        tencentShare = true;// 标识 已发起分享
    }

    /**
     * QZone takes the image as a list, so the single url is wrapped in one. A null imageUrl
     * becomes a list holding null.
     */
    private void share2Qzone(String shareTitle, String shareContent, String titleUrl, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareContent);
        params.putString("targetUrl", titleUrl);
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(imageUrl);
        params.putStringArrayList("imageUrl", imgs);
        mTencent.shareToQzone(GroupBuyGoodsDetailActivity.this, params, uiListener);
        tencentShare = true;// 标识 已发起分享
    }

    // 分享////////////////////////////////////////////////////////////////// end

    /**
     * 禁用底部的购买按钮
     */
    public void disableBuyButton() {
        // Greys the add button and removes its listener, so addShopCar can no longer be reached
        // from it; nothing in this class restores it.
        tv_good_detail_bottom_pay.setBackgroundColor(getResources().getColor(R.color.gray));
        tv_good_detail_bottom_pay.setOnClickListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计用户分析
        MobclickAgent.onPageStart("GroupBuyDetailPage");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计用户分析
        MobclickAgent.onPageEnd("GroupBuyDetailPage");
        MobclickAgent.onPause(this);
    }

    /**
     * Keeps the tab bar in step with swipes; the two scroll callbacks are left empty.
     */
    class ViewPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // Assumes the radio group's children are UnderLineRadioButtons in page order, one per
            // page. Any other child type at that index would fail the cast.
            UnderLineRadioButton radioButton = (UnderLineRadioButton) menuGroup.getChildAt(index);
            radioButton.setChecked(true);
        }
    }
}
