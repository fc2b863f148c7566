/*
 * Shows the upper part of a product detail page: a square image pager, name and prices, the first
 * comment, a supplier card and a spec-choice row, and opens other screens from taps. onCreateView
 * must run before setDataContent, because setGoodInfoToView writes into the views that initViews
 * looks up. Pulling up past the end, or tapping "all comments", is passed to a
 * ToScrollButtonClcikListener with view type 1 or 2 so the host can scroll. Spec choices return
 * through onActivityResult, are kept in speIds, buyNumber and speData, are sent back when the
 * chooser opens again, and can then make the host GoodDetailActivity add to cart or buy.
 */
package com.pellelix.hzb.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.pellelix.hzb.activity.share.ShareActivity;
import com.pellelix.hzb.adapters.ViewPagerAdapter;
import com.pellelix.hzb.atymall.GoodDetailActivity;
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
 * The fragment is its own click listener, so every clickable view set up in initViews goes through
 * the single view-id switch in onClick.
 */
public class GoodInfoFragment extends BaseFragment
        implements View.OnClickListener {

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private TextView lookAllComments;
    private CirclePageIndicator imageIndicator;
    private List<View> imageList;
    private TextView goodNameView;
    private TextView goodShareView;
    private LinearLayout supplierLayout;
    private LinearLayout supplierDataLayout;
    private ImageView intoArrowImageView;
    private TextView goodRealPriceView;
    private TextView goodOriginPriceView;
    private LinearLayout chooseGoodModuelLayout;
    private TextView chooseGoodSpeView;
    private TextView goodWellCommentPercentView;
    private TextView goodCommentCountView;
    private TextView goodCommentItemScore;
    private TextView goodCommentItemUserName;
    private TextView goodCommentItemTime;
    private TextView goodCommentItemContent;
    private TextView shopName;
    private TextView shopGoodCount;
    private TextView shopLevel;
    private TextView enterShopPageView;
    private LinearLayout chatToStorekeeperLayout;
    private LinearLayout ll_page_content;
    private CircleImageView shopImage;
    private PullToRefreshScrollView refreshView;
    /**
     * Only checked for null in onClick. When it is set, tapping share opens ShareActivity; it is
     * never called itself.
     */
    private View.OnClickListener shareClickListener;
    /**
     * Null until the host sets it; both places that use it check for null first.
     */
    private ToScrollButtonClcikListener toScrollButtonClcikListener;
    /**
     * The last content passed to setDataContent; it may be null, and several onClick branches and
     * toChooseSpe read it.
     */
    private GoodDetailBean.GoodDetailContent dataContent;
    private View contentView;
    private LinearLayout goodCommentsLayout;
    private TextView noCommentTipsView;
    /**
     * Created in initViews, so getSpeData returns null before onCreateView. After a spec choice it
     * holds "ids" as a String[] and "number" as a String.
     */
    private Map<String, Object> speData;
    private LinearLayout bainaTipsLayout;
    /**
     * Copied from the supplier in setDataContent and read in the chat branch of onClick. They stay
     * null when content or its supplier is missing.
     */
    private String supp_user_id;
    private String supp_user_headimg;
    private String supp_user_name;
    /**
     * The last spec ids and quantity returned by the chooser. toChooseSpe sends them back so the
     * chooser can start from the earlier choice.
     */
    private String[] speIds;
    private String buyNumber;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setToScrollButtonClcikListener(ToScrollButtonClcikListener
                                                       toScrollButtonClcikListener) {
        this.toScrollButtonClcikListener = toScrollButtonClcikListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout
                .fragment_good_info, container, false);
        initViews();
        return contentView;
    }

    public void setShareClickListener(View.OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * The views are filled first; on null that step shows a toast and returns. The page content is
     * made visible even for null data, and only after that are the supplier chat fields captured.
     */
    public void setDataContent(GoodDetailBean.GoodDetailContent dataContent) {
        this.dataContent = dataContent;
        setGoodInfoToView(dataContent);
        ll_page_content.setVisibility(View.VISIBLE);
        if (dataContent == null || dataContent.getSuppliers() == null) {
            return;
        }
        supp_user_id = dataContent.getSuppliers().getSupp_user_id();
        supp_user_name = dataContent.getSuppliers().getSuppliers_name();
        supp_user_headimg = dataContent.getSuppliers().getTouxiang();
        // The chat entry is shown only for a non-empty supplier user id that is not "0". Nothing
        // here hides it again, so a later call with no supplier leaves it as it was.
        if (!TextUtils.isEmpty(supp_user_id)) {
            if (!"0".equals(supp_user_id)) {
                chatToStorekeeperLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Must run before setDataContent or any click. Every view field is looked up here from
     * contentView, and the pager adapter and speData are created here.
     */
    private void initViews() {
        viewPager = (ViewPager) contentView.findViewById(R.id.good_image_pager);
        lookAllComments = (TextView) contentView.findViewById(R.id
                .tv_look_all_comments);
        imageIndicator = (CirclePageIndicator) contentView.findViewById(R.id
                .cpi_good_detial_indicator);
        goodNameView = (TextView) contentView.findViewById(R.id
                .tv_good_detail_goodtitle);
        goodShareView = (TextView) contentView.findViewById(R.id
                .tv_good_detail_goodshare);
        goodRealPriceView = (TextView) contentView.findViewById(R.id
                .tv_good_real_price);
        goodOriginPriceView = (TextView) contentView.findViewById(R.id
                .tv_good_origin_price);
        chooseGoodModuelLayout = (LinearLayout) contentView.findViewById(R.id
                .ll_good_detail_choose_goodmodels);
        goodWellCommentPercentView = (TextView) contentView.findViewById(R.id
                .tv_good_detail_goodcomment_wellpercent);
        goodCommentCountView = (TextView) contentView.findViewById(R.id
                .tv_good_detail_goodcomment_count);
        goodCommentItemScore = (TextView) contentView.findViewById(R.id
                .tv_good_comment_item_score);
        goodCommentItemUserName = (TextView) contentView.findViewById(R.id
                .tv_good_comment_item_username);
        goodCommentItemTime = (TextView) contentView.findViewById(R.id
                .tv_good_comment_item_time);
        goodCommentItemContent = (TextView) contentView.findViewById(R.id
                .tv_good_comment_item_content);
        noCommentTipsView = (TextView) contentView.findViewById(R.id.tv_good_info_no_commentTips);
        supplierLayout = (LinearLayout) contentView.findViewById(R.id
                .ll_good_detail_supplier_layout);
        goodCommentsLayout = (LinearLayout) contentView.findViewById(R.id
                .ll_good_comment_layout);
        shopImage = (CircleImageView) contentView.findViewById(R.id
                .civ_shop_info_pic);
        intoArrowImageView = (ImageView) contentView.findViewById(R.id.iv_stepinto_shop);
        supplierDataLayout = (LinearLayout) contentView.findViewById(R.id.ll_supplier_data_layout);
        shopName = (TextView) contentView.findViewById(R.id.tv_shop_info_name);
        shopGoodCount = (TextView) contentView.findViewById(R.id
                .tv_shop_info_good_count);
        shopLevel = (TextView) contentView.findViewById(R.id
                .tv_shop_info_shop_level);
        enterShopPageView = (TextView) contentView.findViewById(R.id
                .tv_look_shop_info);
        chooseGoodSpeView = (TextView) contentView.findViewById(R.id.tv_choose_goodspe);
        ll_page_content = (LinearLayout) contentView.findViewById(R.id.ll_page_content);
        refreshView = (PullToRefreshScrollView) contentView.findViewById(R.id.ptrsv_good_info);
        bainaTipsLayout = (LinearLayout) contentView.findViewById(R.id.ll_baina_tips);
        chatToStorekeeperLayout = (LinearLayout) contentView.findViewById(R.id.chatToStorekeeperLayout);
        chatToStorekeeperLayout.setOnClickListener(this);

        // PULL_FROM_END allows only the pull-up gesture. All three label states get the same text
        // ("swipe up to view details"), so the footer reads the same whether pulling, released or
        // refreshing.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshView.getLoadingLayoutProxy(true, true).setPullLabel("向上滑动，查看详情");
        refreshView.getLoadingLayoutProxy(true, true).setReleaseLabel("向上滑动，查看详情");
        refreshView.getLoadingLayoutProxy(true, true).setRefreshingLabel("向上滑动，查看详情");
        getResources().getDrawable(R.drawable.list_sroll_top_pressed);
        // A transparent drawable hides the loading icon, so only the label shows.
        refreshView.getLoadingLayoutProxy(true, true).setLoadingDrawable(new ColorDrawable(Color.TRANSPARENT));

        speData = new HashMap<String, Object>();
        // The adapter starts with no pages. initViewPager gives it its view list once data
        // arrives.
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        imageIndicator.setViewPager(viewPager);
        enterShopPageView.setOnClickListener(this);
        chooseGoodModuelLayout.setOnClickListener(this);
        lookAllComments.setOnClickListener(this);
        goodShareView.setOnClickListener(this);
        supplierLayout.setOnClickListener(this);
        // Sets the strike-through flag on the paint so the market price looks crossed out next to
        // the real price.
        goodOriginPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The pull is completed at once so the footer springs back. It is then reported as
                // view type 1 for the host to scroll to the next section.
                refreshView.onRefreshComplete();
                if (toScrollButtonClcikListener != null)
                    toScrollButtonClcikListener.toScroll(refreshView, 1);
            }
        });
    }

    /**
     * Builds one ImageView page per gallery entry and replaces the adapter's list, so each
     * setDataContent call rebuilds the pager from scratch.
     */
    private void initViewPager(
            List<GoodDetailBean.GoodDetailGallery> galleries) {

        if (galleries == null || galleries.size() < 1) {
            galleries = new ArrayList<>();
            GoodDetailBean.GoodDetailGallery gallery = new GoodDetailBean
                    .GoodDetailGallery();
            gallery.setImg_url("drawable://2130838308");
            gallery.setThumb_url("drawable://2130838308");
            galleries.add(gallery);
            imageIndicator.setVisibility(View.GONE);
        }

        imageList = new ArrayList<>();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The pager is made square at full screen width; a 1080-pixel-wide screen gives a
        // 1080×1080 pager. The cast assumes the pager's parent is a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager
                .getLayoutParams();
        lp.width = dm.widthPixels;
        lp.height = dm.widthPixels;
        viewPager.setLayoutParams(lp);
        LogUtils.i("galleries.size is " + galleries.size());
        // One list is shared by every page's click listener. The listeners run only after the
        // loop, so each one passes the full list of image URLs to PhotoViewActivity.
        final ArrayList<PhotoViewData> datas = new ArrayList<>();
        for (int i = 0; i < galleries.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            PhotoViewData data = new PhotoViewData();
            data.setImg_url(galleries.get(i).getImg_url());
            datas.add(data);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the pager's current item rather than the loop index, so the photo
                    // viewer opens at the page the user is looking at.
                    int position = viewPager.getCurrentItem();
                    Intent intent = new Intent(getActivity(), PhotoViewActivity
                            .class);
                    intent.putExtra("position", position);
                    intent.putExtra("data", datas);
                    startActivity(intent);
                }
            });
            ViewPager.LayoutParams vpLp = new ViewPager.LayoutParams();
            imageView.setLayoutParams(vpLp);
            if (galleries.get(i).getThumb_url() == null || galleries.get(i)
                    .getThumb_url().startsWith("drawable://")) {
                imageView.setImageResource(R.drawable
                        .square_default_loaderror_image);
            } else {
                ImageLoader.getInstance().displayImage(galleries.get(i)
                                .getImg_url(), imageView,
                        getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_RECTANGLE));
            }
            imageList.add(imageView);
        }
        LogUtils.i("View Size is " + imageList.size());
        adapter.setViewList(imageList);

    }

    /**
     * Fills each section on its own. A missing info block skips name, prices, rating and the tips
     * row, but comments, supplier and gallery are still handled.
     */
    private void setGoodInfoToView(GoodDetailBean.GoodDetailContent
                                           dataContent) {
        if (dataContent == null) {
            ToastUtil.showToast(getActivity(), getString(R.string.data_error));
            return;
        }
        GoodDetailBean.GoodDetailInfo goodInfo = dataContent.getInfo();
        if (goodInfo != null) {
            goodNameView.setText(parseString(goodInfo.getGoods_name(), ""));
            goodRealPriceView.setText("￥" + parseString(goodInfo
                    .getShop_price(), ""));
            goodOriginPriceView.setText("￥" + parseString(goodInfo
                    .getMarket_price(), ""));
            goodWellCommentPercentView.setText(getString(R.string
                    .good_well_comment_percent, goodInfo.getCommentPraise()));
            goodCommentCountView.setText(getString(R.string
                    .good_comment_people_num, goodInfo.getCommentNum()));
            // The tips row is shown only when is_free is exactly "1"; any other value, or null,
            // hides it.
            if (goodInfo.getIs_free() != null && TextUtils.equals(
                    "1", goodInfo.getIs_free())) {
                bainaTipsLayout.setVisibility(View.VISIBLE);
            } else {
                bainaTipsLayout.setVisibility(View.GONE);
            }
        }
        List<GoodDetailBean.GoodDetailComment> commentList = dataContent
                .getComment();
        // With no comments, the tip text replaces the whole comment block.
        if (commentList == null || commentList.size() < 1) {
            noCommentTipsView.setVisibility(View.VISIBLE);
            goodCommentsLayout.setVisibility(View.GONE);
        } else {
            // Only the first comment is shown; the rest are reached through the "all comments"
            // scroll.
            GoodDetailBean.GoodDetailComment comment = commentList.get(
                    0);
            goodCommentItemScore.setText(parseString(String.valueOf(
                    comment.getScore_total()), "0"));
            goodCommentItemTime.setText(parseString(comment.getAdd_time(),
                    "N/A"));
            StringBuffer stringBuffer = new StringBuffer();
            // Masks the username to its first and last character; "alice" becomes "a***e". A null,
            // empty or one-character name shows "unknown".
            if (!TextUtils.isEmpty(comment.getUsername()) &&
                    comment.getUsername().length() > 1) {
                stringBuffer.append(comment.getUsername().substring(0, 1))
                        .append("***")
                        .append(comment.getUsername().substring(comment
                                .getUsername().length() - 1));
            } else {
                stringBuffer.append("unknown");
            }
            goodCommentItemUserName.setText(stringBuffer);
            goodCommentItemContent.setText(parseString(comment.getContent(),
                    ""));
        }
        GoodDetailBean.GoodDetailSuppliers supppliers = dataContent
                .getSuppliers();
        if (supppliers != null) {
            // The card is only ever made visible here, never hidden, so the layout's starting
            // visibility decides how it looks when there is no supplier.
            supplierLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(supppliers.getTouxiang(),
                    shopImage);
            shopName.setText(parseString(supppliers.getSuppliers_name(),
                    ""));
            shopGoodCount.setText(parseString(supppliers
                    .getSum_goods(), "0"));
            shopLevel.setText(parseString(supppliers.getSuppliers_level(),
                    "0"));
            // The shop entry controls appear only when the product's suppliers_id is non-empty and
            // not "0", the same test onClick uses before it opens StorekeeperActivity.
            if (goodInfo != null && !TextUtils.isEmpty(goodInfo.getSuppliers_id())&&!"0".equals(goodInfo.getSuppliers_id()))  {
                enterShopPageView.setVisibility(View.VISIBLE);
                supplierDataLayout.setVisibility(View.VISIBLE);
                intoArrowImageView.setVisibility(View.VISIBLE);
            }
        }
        // The gallery is built last and runs even when info is null, so the pager always gets at
        // least the placeholder page.
        initViewPager(dataContent.getGallery());
    }

    @Override
    public void onClick(View v) {
        // One Intent is made up front; each branch that starts an activity sets its own target
        // class on it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.chatToStorekeeperLayout:
                if (!TextUtils.isEmpty(supp_user_id)) {
                    if (!"0".equals(supp_user_id)) {
                        // All three of id, name and head image must be non-empty. Refreshing the
                        // user-info cache before starting the private chat lets the chat screen
                        // show the storekeeper's name and avatar.
                        if (!TextUtils.isEmpty(supp_user_id) && !TextUtils.isEmpty(supp_user_name) && !TextUtils.isEmpty(supp_user_headimg)) {
                            UserInfo storekeeperUserInfo = new UserInfo(supp_user_id, supp_user_name, Uri.parse(supp_user_headimg));
                            RongIM.getInstance().refreshUserInfoCache(storekeeperUserInfo);
                            RongIM.getInstance().startPrivateChat(getActivity(), supp_user_id, supp_user_name);
                        }
                    }
                }
                break;
            case R.id.tv_good_detail_goodshare:
                // Sharing needs both a registered shareClickListener and loaded product info. The
                // title, content, image URL and two target URLs are passed as extras.
                if (shareClickListener != null)
                    if (dataContent != null && dataContent.getInfo() != null) {
                        intent.setClass(getActivity(), ShareActivity.class);
                        // Reads getInfo() only after the null checks above.
                        intent.putExtra("title", dataContent.getInfo().getGoods_title());
                        intent.putExtra("content", dataContent.getInfo().getGoods_content());
                        intent.putExtra("imageUrl", dataContent.getInfo().getGoods_thumb());
                        intent.putExtra("targetUrl", dataContent.getInfo().getGoods_url());
                        intent.putExtra("targetUrl_weiixn", dataContent.getInfo().getGoods_weixin_url());
                        startActivity(intent);
                    }
                break;
            case R.id.ll_good_detail_choose_goodmodels:
                // Opened from the spec row with type 0. When the result comes back, that type
                // matches neither the cart nor the buy branch, so only the choice is stored.
                this.toChooseSpe(0);
                break;
            case R.id.tv_look_all_comments:
                // View type 2 asks the host to scroll to the full comment list.
                if (toScrollButtonClcikListener != null)
                    toScrollButtonClcikListener.toScroll(v, 2);
                break;
            case R.id.ll_good_detail_supplier_layout:
                // Opens the supplier's shop page only for a non-empty suppliers_id that is not
                // "0".
                if (dataContent.getInfo() != null && !TextUtils.isEmpty(dataContent.getInfo().getSuppliers_id())&&!"0".equals(dataContent.getInfo().getSuppliers_id()))  {
                    intent.setClass(getActivity(), StorekeeperActivity
                            .class);
                    intent.putExtra("suppliersId", dataContent
                            .getInfo().getSuppliers_id());
                    startActivity(intent);
                }
                break;
            case R.id.tv_look_shop_info:
                // Reached only from the shop link, which setGoodInfoToView makes visible only
                // after the same suppliers_id test has passed with info present.
                if (!TextUtils.isEmpty(dataContent.getInfo().getSuppliers_id())&&!"0".equals(dataContent.getInfo().getSuppliers_id()))  {
                    intent.setClass(getActivity(), StorekeeperActivity.class);
                    intent.putExtra("suppliersId", dataContent.getInfo().getSuppliers_id());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 参数1属于加入购物车 2属于立即购买
     */
    public void toChooseSpe(int type) {
        // Sends the whole content bean plus any earlier spec ids and quantity to the chooser. The
        // type is echoed back as "openType" and decides what onActivityResult does after the
        // choice.
        if (dataContent == null) {
            ToastUtil.showToast(getActivity(), getString(R.string.data_error));
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), GroupBuyGoodsDetailTypeChooseActivity
                    .class);
            intent.putExtra("goodsDetailBean", dataContent);
            if (speIds != null && speIds.length > 0) {
                intent.putExtra("speIds", speIds);
            }
            if (!TextUtils.isEmpty(buyNumber)){
                intent.putExtra("buyNumber", buyNumber);
            }
            intent.putExtra("openType", type);
            // Request code 100 is not checked on return; onActivityResult switches on the result
            // code alone.
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 用来获取商品规格选择中的数据
     */
    public Map<String, Object> getSpeData() {
        // Returns the live map, not a copy. It is empty until the chooser first returns result
        // code 201 with spec ids.
        return speData;
    }

    /**
     * Lets the host scroll its outer page. viewType 1 comes from the pull-up gesture and 2 from
     * the "all comments" link.
     */
    public interface ToScrollButtonClcikListener {
        void toScroll(View view, int viewType);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 201 is handled, and only when the extras contain a "speIds" array; any
        // other result leaves the stored choice unchanged.
        switch (resultCode) {
            case 201:
                if (data.getExtras() != null) {
                    if (data.getExtras().getStringArray("speIds") != null) {
                        speIds = data.getExtras().getStringArray("speIds");
                        String speIdsText = data.getExtras().getString("speIdsText");
                        buyNumber = data.getExtras().getString("buyNumber");
                        // A missing or empty quantity defaults to "1". With speIdsText "Red XL"
                        // and quantity 2, the row reads "Red XL 数量：2".
                        if(buyNumber==null || "".equals(buyNumber)){
                            buyNumber="1";
                        }
                        speData.put("ids", speIds);
                        speData.put("number", buyNumber);
                        if (speIds == null) {
                            chooseGoodSpeView.setText(" 数量："+buyNumber);
                        } else {
                            chooseGoodSpeView.setText(speIdsText + " 数量："+
                                    buyNumber
                            );
                        }
                        // A missing openType reads as 0, so the choice is only stored. The cast
                        // assumes the host is GoodDetailActivity.
                        int openType = data.getExtras().getInt("openType");
                        switch (openType) {
                            case 1:
                                //1加入购物车
                                ((GoodDetailActivity) getActivity()).addShopCar();
                                break;
                            case 2:
                                //2立即购买
                                ((GoodDetailActivity) getActivity()).baiNa();
                                break;
                        }
                    }
                }
                break;
        }
    }
}
