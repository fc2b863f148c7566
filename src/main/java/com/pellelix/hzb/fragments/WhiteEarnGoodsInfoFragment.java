/*
 * Shows one product's details inside a host activity: an image pager, the name and prices, the
 * first comment, a supplier card and a spec/quantity picker. The host must let onCreateView run
 * first, because initViews binds every child view, and only then call setDataContent, which writes
 * into those views. The fragment arguments must also carry "aSet". Spec choice goes out through
 * toChooseSpe with request code 100 and comes back in onActivityResult under result code 201,
 * which fills speData (read by the host via getSpeData) and may call addShopCar or baiNa on the
 * host. Scroll requests go to ToScrollButtonClcikListener with type 1 from a pull-up and type 2
 * from the all-comments link.
 */
package com.pellelix.hzb.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.WhiteEarnDetailsActivity;
import com.pellelix.hzb.activity.share.ShareActivity;
import com.pellelix.hzb.adapters.ViewPagerAdapter;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailTypeChooseActivity;
import com.pellelix.hzb.atymall.PhotoViewActivity;
import com.pellelix.hzb.atymall.StorekeeperActivity;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.bean.GoodDetailBean;
import com.pellelix.hzb.bean.PhotoViewData;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshScrollView;
import com.pellelix.hzb.library.viewpagerindicator.CirclePageIndicator;
import com.pellelix.hzb.util.ImageDisplayType;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.view.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情 Fragment 组件
 */
public class WhiteEarnGoodsInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; initViews finds every child through it, so it must be set
     * before initViews runs.
     */
    private View contentView;
    /**
     * 滚动到列表页面的按钮点击监听
     */
    private ToScrollButtonClcikListener toScrollButtonClcikListener;
    /**
     * Rebuilt from scratch on each initViewPager call and then handed to the adapter.
     */
    private List<View> imageList;
    private ViewPager viewPager;
    private CirclePageIndicator imageIndicator;
    private TextView goodNameView;
    private TextView goodShareView;
    private TextView goodRealPriceView;
    private TextView goodOriginPriceView;
    private LinearLayout chooseGoodModuelLayout;
    private TextView goodWellCommentPercentView;
    private TextView goodCommentCountView;
    private TextView goodCommentItemScore;
    private TextView goodCommentItemUserName;
    private TextView goodCommentItemTime;
    private TextView goodCommentItemContent;
    private TextView noCommentTipsView;
    private LinearLayout supplierLayout;
    private LinearLayout goodCommentsLayout;
    private CircleImageView shopImage;
    private ImageView intoArrowImageView;
    private LinearLayout supplierDataLayout;
    private TextView shopName;
    private TextView shopGoodCount;
    private TextView shopLevel;
    private TextView enterShopPageView;
    private TextView lookAllComments;
    /**
     * Created once in initViews; each initViewPager call only swaps in a new view list, so the
     * indicator binding stays valid.
     */
    private ViewPagerAdapter adapter;
    private TextView chooseGoodSpeView;
    private LinearLayout ll_page_content;
    /**
     * Used only as a pull-up trigger that asks the host to scroll, not to load more data.
     */
    private PullToRefreshScrollView refreshView;
    /**
     * Becomes visible only when the product's is_free value equals "1", and is hidden otherwise.
     */
    private LinearLayout bainaTipsLayout;
    private TextView tv_contact_seller;
    /**
     * A TextView despite its prefix; it shows the "aSet" argument from the fragment arguments.
     */
    private TextView ll_baina_bond;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * May be set before or after the view exists; every caller checks it for null, so leaving it
     * unset simply drops scroll requests.
     */
    public void setToScrollButtonClcikListener(ToScrollButtonClcikListener toScrollButtonClcikListener) {
        this.toScrollButtonClcikListener = toScrollButtonClcikListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.fragment_white_earn_goods_info, container, false);
        // Runs before the view is returned, so setDataContent can write into the bound views as
        // soon as the fragment is created.
        initViews();
        return contentView;
    }

    /**
     * onClick only checks whether this is non-null; when it is set, a share click builds the
     * ShareActivity intent from dataContent instead of calling it.
     */
    private View.OnClickListener shareClickListener;
    public void setShareClickListener(View.OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    private GoodDetailBean.GoodDetailContent dataContent;
    /**
     * Requires onCreateView to have run, because ll_page_content is bound there. A null argument
     * produces only an error toast, but the page content is still made visible.
     */
    public void setDataContent(GoodDetailBean.GoodDetailContent dataContent) {
        this.dataContent = dataContent;
        setGoodInfoToView(dataContent);
        ll_page_content.setVisibility(View.VISIBLE);
    }
    /**
     * Created empty in initViews and filled by onActivityResult with "ids" (a String array) and
     * "number" (a String). getSpeData returns this same map, so the host sees later updates.
     */
    private Map<String,Object> speData;
    private void initViews() {
        viewPager = (ViewPager) contentView.findViewById(R.id.good_image_pager);
        lookAllComments = (TextView) contentView.findViewById(R.id.tv_look_all_comments);
        imageIndicator = (CirclePageIndicator) contentView.findViewById(R.id.cpi_good_detial_indicator);
        goodNameView = (TextView) contentView.findViewById(R.id.tv_good_detail_goodtitle);
        goodShareView= (TextView) contentView.findViewById(R.id.tv_good_detail_goodshare);
        goodRealPriceView = (TextView) contentView.findViewById(R.id.tv_good_real_price);
        goodOriginPriceView = (TextView) contentView.findViewById(R.id.tv_good_origin_price);
        chooseGoodModuelLayout = (LinearLayout) contentView.findViewById(R.id.ll_good_detail_choose_goodmodels);
        goodWellCommentPercentView = (TextView) contentView.findViewById(R.id.tv_good_detail_goodcomment_wellpercent);
        goodCommentCountView = (TextView) contentView.findViewById(R.id.tv_good_detail_goodcomment_count);
        goodCommentItemScore = (TextView) contentView.findViewById(R.id.tv_good_comment_item_score);
        goodCommentItemUserName = (TextView) contentView.findViewById(R.id.tv_good_comment_item_username);
        goodCommentItemTime = (TextView) contentView.findViewById(R.id.tv_good_comment_item_time);
        goodCommentItemContent = (TextView) contentView.findViewById(R.id.tv_good_comment_item_content);
        noCommentTipsView = (TextView) contentView.findViewById(R.id.tv_good_info_no_commentTips);
        supplierLayout = (LinearLayout) contentView.findViewById(R.id.ll_good_detail_supplier_layout);
        goodCommentsLayout = (LinearLayout) contentView.findViewById(R.id.ll_good_comment_layout);
        shopImage = (CircleImageView) contentView.findViewById(R.id.civ_shop_info_pic);
        intoArrowImageView = (ImageView) contentView.findViewById(R.id.iv_stepinto_shop);
        supplierDataLayout = (LinearLayout) contentView.findViewById(R.id.ll_supplier_data_layout);
        shopName = (TextView) contentView.findViewById(R.id.tv_shop_info_name);
        shopGoodCount = (TextView) contentView.findViewById(R.id.tv_shop_info_good_count);
        shopLevel = (TextView) contentView.findViewById(R.id.tv_shop_info_shop_level);
        enterShopPageView = (TextView) contentView.findViewById(R.id.tv_look_shop_info);
        chooseGoodSpeView =(TextView) contentView.findViewById(R.id.tv_choose_goodspe);
        ll_page_content = (LinearLayout) contentView.findViewById(R.id.ll_page_content);
        refreshView = (PullToRefreshScrollView) contentView.findViewById(R.id.ptrsv_good_info);

        bainaTipsLayout = (LinearLayout) contentView.findViewById(R.id.ll_baina_tips);
        tv_contact_seller = (TextView) contentView.findViewById(R.id.tv_contact_seller);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        String bond = getArguments().getString("aSet");
        ll_baina_bond = (TextView) contentView.findViewById(R.id.ll_baina_bond);
        ll_baina_bond.setText(parseString(bond,"0.00"));
        // PULL_FROM_END means only a pull-up at the bottom of the scroll view fires
        // onPullUpToRefresh.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
       // All three footer labels get the same text, so the hint does not change while pulling, on
       // release, or while refreshing.
       refreshView.getLoadingLayoutProxy(true, true).setPullLabel("向上滑动，查看详情");
       refreshView.getLoadingLayoutProxy(true, true).setReleaseLabel("向上滑动，查看详情");
       refreshView.getLoadingLayoutProxy(true, true).setRefreshingLabel("向上滑动，查看详情");
        getResources().getDrawable(R.drawable.list_sroll_top_pressed);
        // A transparent ColorDrawable replaces the loading icon, so the footer shows text only.
        refreshView.getLoadingLayoutProxy(true, true).setLoadingDrawable(new ColorDrawable(0));
        speData = new HashMap<>();

        // The adapter is attached before the indicator binds to the pager; the pages arrive later
        // from initViewPager.
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        imageIndicator.setViewPager(viewPager);

        enterShopPageView.setOnClickListener(this);
        tv_contact_seller.setOnClickListener(this);
        chooseGoodModuelLayout.setOnClickListener(this);
        lookAllComments.setOnClickListener(this);
        goodShareView.setOnClickListener(this);
        supplierLayout.setOnClickListener(this);
        // setFlags replaces the paint's flags with strike-through alone, so the market price is
        // drawn crossed out.
        goodOriginPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Completing the refresh first resets the footer; without it the scroll view would
                // stay in its refreshing state after the host scrolls.
                refreshView.onRefreshComplete();
                if (toScrollButtonClcikListener != null) {
                    toScrollButtonClcikListener.toScroll(refreshView, 1);
                }
            }
        });
    }

    /**
     * With a null or empty gallery, one placeholder entry is made and the indicator is hidden, so
     * the pager still has exactly one page. The pager is sized as a square of screen width, for
     * example 1080 by 1080 pixels on a 1080-pixel-wide screen.
     */
    private void initViewPager(List<GoodDetailBean.GoodDetailGallery> galleries) {
        if (galleries == null || galleries.size() < 1) {
            galleries = new ArrayList<GoodDetailBean.GoodDetailGallery>();
            GoodDetailBean.GoodDetailGallery gallery = new GoodDetailBean.GoodDetailGallery();
            gallery.setImg_url("drawable://2130838308");
            gallery.setThumb_url("drawable://2130838308");
            galleries.add(gallery);
            imageIndicator.setVisibility(View.GONE);
        }
        imageList = new ArrayList<View>();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.widthPixels;
        viewPager.setLayoutParams(layoutParams);
        LogUtils.i("galleries.size is " + galleries.size());
        // Every image's click listener shares this one list; by the time any click happens the
        // loop has filled it, so the viewer always gets every image URL.
        final ArrayList<PhotoViewData> datas = new ArrayList<>();
        for (int i = 0;i<galleries.size();i++) {
            ImageView imageView = new ImageView(getActivity());
            PhotoViewData pData = new PhotoViewData();
            pData.setImg_url(galleries.get(i).getImg_url());
            datas.add(pData);
            imageView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Reads the pager's current page rather than the loop index. A tap on the
                    // third page therefore sends position 2 together with the full list.
                    int item = viewPager.getCurrentItem();
                    Intent intent = new Intent(getActivity(),PhotoViewActivity.class);
                    intent.putExtra("position",item);
                    intent.putExtra("data",datas);
                    startActivity(intent);
                }
            });
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            imageView.setLayoutParams(params);
            // The null check and the placeholder check are both on the thumbnail URL, but the
            // loader is given the full image URL. Placeholder or missing thumbnails show the local
            // default image instead.
            if (galleries.get(i).getThumb_url() == null || galleries.get(i).getThumb_url().startsWith("drawable://")) {
                imageView.setImageResource(R.drawable.square_default_loaderror_image);
            } else {
                ImageLoader.getInstance().displayImage(galleries.get(i).getImg_url(), imageView, getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_RECTANGLE));
            }
            imageList.add(imageView);
        }
        LogUtils.i("View Size is " + imageList.size());
        // Replaces the adapter's pages with the newly built ImageViews.
        adapter.setViewList(imageList);
    }

    /**
     * 设置商品详情数据到组件
     * @param dataContent 商品详情数据内容
     */
    private void setGoodInfoToView(GoodDetailBean.GoodDetailContent dataContent) {
        // A null argument only shows a toast; none of the views are cleared.
        if (dataContent == null) {
            ToastUtil.showToast(getActivity(), getString(R.string.data_error));
        } else {
            GoodDetailBean.GoodDetailInfo info = dataContent.getInfo();
            if (info != null) {
                goodNameView.setText(parseString(info.getGoods_name(), ""));
                // Both prices get a yuan sign prefix in front of the parsed string.
                goodRealPriceView.setText("￥" + parseString(info.getShop_price(), ""));
                goodOriginPriceView.setText("￥" + parseString(info.getMarket_price(), ""));
                goodWellCommentPercentView.setText(getString(R.string.good_well_comment_percent, info.getCommentPraise()));
                goodCommentCountView.setText(getString(R.string.good_comment_people_num, info.getCommentNum()));
                 // The tips layout is shown only when is_free is exactly "1"; any other value,
                 // including null, hides it.
                 if(info.getIs_free() != null && TextUtils.equals("1",info.getIs_free())){
                     bainaTipsLayout.setVisibility(View.VISIBLE);
                 }else{
                     bainaTipsLayout.setVisibility(View.GONE);
                 }
            }
            List<GoodDetailBean.GoodDetailComment> comment = dataContent.getComment();
            // With no comments, the tip is shown and the comment block is hidden.
            if (comment == null || comment.size() < 1) {
                noCommentTipsView.setVisibility(View.VISIBLE);
                goodCommentsLayout.setVisibility(View.GONE);
            } else {
                // Only the first comment is displayed.
                GoodDetailBean.GoodDetailComment detailComment = comment.get(0);
                goodCommentItemScore.setText(parseString(String.valueOf(detailComment.getScore_total()), "0"));
                goodCommentItemTime.setText(parseString(detailComment.getAdd_time(), "N/A"));
                StringBuffer username = new StringBuffer();
                // The username is masked to its first and last characters, so "alice" becomes
                // "a***e" and "ab" becomes "a***b". Empty or one-character names show "unknown".
                if (!TextUtils.isEmpty(detailComment.getUsername()) && detailComment.getUsername().length() > 1) {
                    username.append(detailComment.getUsername().substring(0, 1)).append("***").append(detailComment.getUsername().substring(detailComment.getUsername().length() - 1));
                } else {
                    username.append("unknown");
                }
                goodCommentItemUserName.setText(username);
                goodCommentItemContent.setText(parseString(detailComment.getContent(), ""));
            }
            GoodDetailBean.GoodDetailSuppliers suppliers = dataContent.getSuppliers();
            if (suppliers != null) {
                supplierLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(suppliers.getTouxiang(), shopImage);
                shopName.setText(parseString(suppliers.getSuppliers_name(), ""));
                shopGoodCount.setText(parseString(suppliers.getSum_goods(), "0"));
                shopLevel.setText(parseString(suppliers.getSuppliers_level(), "0"));
                 // The shop-entry controls are made visible only for a non-empty supplier id that
                 // is not "0". This method never hides them, so otherwise they keep whatever
                 // visibility they already had.
                 if(info != null && !TextUtils.isEmpty(info.getSuppliers_id()) && !"0".equals(info.getSuppliers_id())){
                     enterShopPageView.setVisibility(View.VISIBLE);
                     tv_contact_seller.setVisibility(View.VISIBLE);
                     supplierDataLayout.setVisibility(View.VISIBLE);
                     intoArrowImageView.setVisibility(View.VISIBLE);
                 }
            }
            // The gallery is built last, after the text fields, whether or not info, comments or
            // suppliers were present.
            initViewPager(dataContent.getGallery());
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all cases, and each case sets its own target class. This relies
        // on dataContent and its info already being set by setDataContent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_good_detail_goodshare:
                if (shareClickListener != null) {
                    intent.setClass(getActivity(), ShareActivity.class);
                    intent.putExtra("title",dataContent.getInfo().getGoods_title());
                    intent.putExtra("content",dataContent.getInfo().getGoods_content());
                    intent.putExtra("imageUrl",dataContent.getInfo().getGoods_thumb());
                    intent.putExtra("targetUrl",dataContent.getInfo().getGoods_url());
                    intent.putExtra("targetUrl_weiixn",dataContent.getInfo().getGoods_weixin_url());
                    startActivity(intent);
                }
                break;
            case R.id.ll_good_detail_choose_goodmodels:
                // Open type 0 means the chooser is used only to pick a spec, with no follow-up
                // action when it returns.
                toChooseSpe(0);

                break;
            case R.id.tv_look_all_comments:
                if (toScrollButtonClcikListener != null) {
                    // Type 2 tells the host the all-comments link was clicked.
                    toScrollButtonClcikListener.toScroll(v, 2);
                }
                break;
            case R.id.ll_good_detail_supplier_layout:
                  // This case and the tv_look_shop_info case use the same supplier-id rule that
                  // setGoodInfoToView uses to show the shop controls.
                  if(!TextUtils.isEmpty(dataContent.getInfo().getSuppliers_id()) && !"0".equals(dataContent.getInfo().getSuppliers_id())){
                      intent.setClass(getActivity(), StorekeeperActivity.class);
                      intent.putExtra("suppliersId", dataContent.getInfo().getSuppliers_id());
                      startActivity(intent);
                  }
                break;
            case R.id.tv_look_shop_info:
                if(!TextUtils.isEmpty(dataContent.getInfo().getSuppliers_id()) && !"0".equals(dataContent.getInfo().getSuppliers_id())) {
                    intent.setClass(getActivity(), StorekeeperActivity.class);
                    intent.putExtra("suppliersId", dataContent.getInfo().getSuppliers_id());
                    startActivity(intent);
                }
                break;
            case R.id.tv_contact_seller:
                // As in GoodInfoFragment, the chat is with the supplier's user, not the supplier id.
                GoodDetailBean.GoodDetailSuppliers suppliers = dataContent.getSuppliers();
                // A chat opens only for a non-empty supplier user id that is not "0".
                if(!TextUtils.isEmpty(suppliers.getSupp_user_id()) && !"0".equals(suppliers.getSupp_user_id())) {
                    // The cache is refreshed before the chat starts, so the chat screen can show
                    // the supplier's name and avatar for that user id.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(suppliers.getSupp_user_id(), suppliers.getSuppliers_name(), Uri.parse(parseString(suppliers.getTouxiang(), ""))));
                    RongIM.getInstance().startPrivateChat(getActivity(), suppliers.getSupp_user_id(), suppliers.getSuppliers_name());
                }
                break;
        }
    }
    /**
     * 打开规格型号与数量选择界面
     * @param openType  打开后的行为类型
     *                  0 点击选择规格型号
     *                  1 加入购物车
     *                  2 即刻百纳
     */
    public void toChooseSpe(int openType) {
        // Passes the current product together with any earlier spec ids and quantity, so the
        // chooser reopens with the previous selection. The comment above lists 1 and 2 as the
        // other open types.
        if (dataContent == null) {
            ToastUtil.showToast(getActivity(), getString(R.string.data_error));
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), GroupBuyGoodsDetailTypeChooseActivity.class);
            intent.putExtra("goodsDetailBean",dataContent);
            if (speIds != null && speIds.length > 0) {
                intent.putExtra("speIds", speIds);
            }
            if (!TextUtils.isEmpty(buyNumber)) {
                intent.putExtra("buyNumber", buyNumber);
            }
            intent.putExtra("openType",openType);
            // The result comes back in onActivityResult, which switches on the result code and
            // ignores request code 100.
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Returns an empty map until a chooser result with code 201 has been handled.
     */
    public Map<String,Object> getSpeData(){
        return speData;
    }

    private String[] speIds;
    private String buyNumber;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 201 is handled; it also needs extras that contain a "speIds" array, and
        // anything else leaves the stored selection unchanged.
        switch (resultCode) {
            case 201:
                if (data.getExtras() != null && data.getExtras().getStringArray("speIds") != null) {
                    speIds = data.getExtras().getStringArray("speIds");
                    String speIdsText = data.getExtras().getString("speIdsText");
                    buyNumber = data.getExtras().getString("buyNumber");
                    // A missing or empty quantity defaults to "1". For example, speIdsText "Red
                    // XL" with an empty buyNumber displays "Red XL 数量：1".
                    if(buyNumber == null || "".equals(buyNumber)){
                        buyNumber = "1";
                    }
                      //给数据赋值
                    speData.put("ids", speIds);
                    speData.put("number",buyNumber);
                    if(speIds == null){
                        chooseGoodSpeView.setText( " 数量：" + buyNumber);
                    }else {
                        chooseGoodSpeView.setText(speIdsText + " 数量：" + buyNumber);
                    }
                    // openType is read back from the chooser's result. 0 stops here, 1 calls
                    // addShopCar and 2 calls baiNa; these calls require the host activity to be a
                    // WhiteEarnDetailsActivity.
                    int openType = data.getExtras().getInt("openType");
                    switch (openType) {
                        case 0:
                            break;
                        case 1:
                            ((WhiteEarnDetailsActivity)getActivity()).addShopCar();
                            break;
                        case 2:
                            ((WhiteEarnDetailsActivity)getActivity()).baiNa();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 滚动到列表页面的按钮点击监听
     */
    public static interface ToScrollButtonClcikListener {
        /**
         *
         * @param type 1 点击上滑查看更多按钮  2 点击查看所有商品评论按钮
         */
        public void toScroll(View v, int type);
    }
}
