/*
 * Loads one group-buy product and renders its detail page inside GroupBuyGoodsDetailActivity. When
 * the view is created it wires the views, then posts a Goods.getGoodInfo request. The reply is
 * parsed into goodsDetailBean, its code is reported through InfoCodeListener, and the data is
 * drawn into price, comment, shop and image-gallery views. A one-second Timer posts messages to a
 * Handler that counts timeout down and rewrites the remaining-time label. The host activity is
 * shared state: the fragment reads its goodsId, writes its description URL, comment figures and
 * favourite flag, and switches its viewPager pages.
 */
package com.pellelix.hzb.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ViewPagerAdapter;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailActivity;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailTypeChooseActivity;
import com.pellelix.hzb.atymall.PhotoViewActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.GoodDetailBean;
import com.pellelix.hzb.bean.PhotoViewData;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshScrollView;
import com.pellelix.hzb.library.viewpagerindicator.CirclePageIndicator;
import com.pellelix.hzb.util.ImageDisplayType;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GroupBuyGoodsDetailFragment extends BaseFragment implements View.OnClickListener
{
    // 上下文
    private GroupBuyGoodsDetailActivity groupBuyGoodsDetailActivity;

    // 视图
    private PullToRefreshScrollView refreshView;
    private LinearLayout ll_page_content;
    private TextView lookAllComments;
    private ViewPager viewPager;
    private CirclePageIndicator imageIndicator;
    private TextView enterShopPageView;
    private View contentView;
    private Dialog shareDialog;
    TextView promote_end_date;
    // 数据
    private List<View> imageList;
    private ViewPagerAdapter adapter;
    /**
     * Stays null until a reply with ret 200 arrives; the share click and the spec chooser both
     * read through it.
     */
    public GoodDetailBean goodsDetailBean;
    private GoodDetailBean.GoodDetailContent dataContent;
    public LinearLayout chooseGoodModuelLayout;
    public TextView goodsspe;
    private boolean tencentShare = false;
    /**
     * Set to true on every countdown tick while time remains and to false once timeout reaches
     * zero.
     */
    public boolean buyOn = false;
    /**
     * Purchase quantity as text; it starts at "1" and is replaced by the spec chooser's result,
     * falling back to "1" when that result is empty.
     */
    public String buyNumber = "1";
    private TextView tv_good_detail_goodshare;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // initView must run after inflating because it looks up every view in contentView, and it
        // ends by starting the network request.
        contentView = inflater.inflate(R.layout.fragment_goodsbuy_goodsdetail,container,false);
        initView();
        return contentView;
    }

    /**
     * Codes delivered: 200 on success, the server's ret value on any other reply, -1 when parsing
     * or rendering throws, and -2 on a network error.
     */
    public interface InfoCodeListener{
        void onInfoGot(int code);
    };
    private InfoCodeListener infoCodeListener;

    /**
     * The request starts in onCreateView, so the listener must be set before the reply arrives or
     * the code is lost.
     */
    public void setInfoCodeListener(InfoCodeListener infoCodeListener){
        this.infoCodeListener = infoCodeListener;
    }

    /**
     * 请求商品详情（service：Goods.getGoodInfo，POST）
     * 参数：user_id 用户id，可为空；id 商品id；token
     */
    private void getGoodInfo()
    {
        // With no goods id only a toast is shown; no request is sent and the listener is not
        // called.
        if(TextUtils.isEmpty(groupBuyGoodsDetailActivity.goodsId)){
            ToastUtil.showToast(groupBuyGoodsDetailActivity,getString(R.string.data_error));
        }else{
            // The dialog is dismissed in both the response listener and the error listener.
            groupBuyGoodsDetailActivity.showProgressDialog(null);
            // Method 1 is Volley's POST; the form fields come from getParams below.
            BaseStringRequest request = new BaseStringRequest(1, "http://api.example/Public/supp/",
                    new BaseResponseListener()
                    {
                        @Override
                        public void onResponse(String s)
                        {
                            super.onResponse(s);
                            groupBuyGoodsDetailActivity.dismissProgressDialog();
                            try
                            {
                                GoodDetailBean tempBean = new Gson().fromJson(s, GoodDetailBean.class);
                                // Only ret 200 stores the bean and renders it; any other ret shows
                                // the server's message and leaves the page content as it was.
                                if (tempBean.getRet() == 200)
                                {
                                    goodsDetailBean = new Gson().fromJson(s, GoodDetailBean.class);
                                    if(infoCodeListener != null){
                                        infoCodeListener.onInfoGot(200);
                                    }
                                    // Rendering runs inside the try, so an exception while filling
                                    // views (for example a non-numeric surplus time) is reported
                                    // as -1 with a data-error toast.
                                    initViewData();
                                } else {
                                    if(infoCodeListener != null){
                                        infoCodeListener.onInfoGot(tempBean.getRet());
                                    }
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), tempBean.getMsg());
                                }
                            }catch (Exception e)
                            {
                                if(infoCodeListener != null){
                                    infoCodeListener.onInfoGot(-1);
                                }
                                e.printStackTrace();
                                ToastUtil.showToast(groupBuyGoodsDetailActivity,getString(R.string.data_error));
                            }
                        }
                    },
                    new BaseErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError volleyError)
                        {
                            super.onErrorResponse(volleyError);
                            if(infoCodeListener != null){
                                infoCodeListener.onInfoGot(-2);
                            }
                            groupBuyGoodsDetailActivity.dismissProgressDialog();
                        }
                    },this)
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    // The token is computed by calParamsMD5 over the map as built so far, so it
                    // has to be put last; a field added after it would not be part of the token
                    // input.
                    Map<String, String> params = super.getParams();
                    params.put("service","Goods.getGoodInfo");
                    params.put("id",String.valueOf(groupBuyGoodsDetailActivity.goodsId));
                    params.put("user_id", SharedPreferenceUtil.getSharedStringData(groupBuyGoodsDetailActivity, "User_id"));
                    params.put("token",UtilFunction.getInstance().calParamsMD5(params));
                    return params;
                }
            };
            VolleyUtil.getQueue(groupBuyGoodsDetailActivity).add(request);
        }

    }
    /**
     * Requires goodsDetailBean to be set; it reveals the hidden page content and copies several
     * values onto the activity.
     */
    private void initViewData()
    {
        ll_page_content.setVisibility(View.VISIBLE);
        groupBuyGoodsDetailActivity.goods_desc_url = goodsDetailBean.getData().getContent().getInfo().getGoods_desc();
        // 初始化ViewPager
        initViewPager(goodsDetailBean.getData().getContent().getGallery());
        ((TextView) contentView.findViewById(R.id.group_num)).setText("共"+goodsDetailBean.getData().getContent().getInfo().getGroup_num()+"人购买");
        ((TextView) contentView.findViewById(R.id.goods_name)).setText("" + goodsDetailBean.getData().getContent().getInfo().getGoods_name());
        ((TextView) contentView.findViewById(R.id.promote_price)).setText("￥" + (goodsDetailBean.getData().getContent().getInfo().getPromote_price()));
        ((TextView) contentView.findViewById(R.id.market_price)).setText("" + goodsDetailBean.getData().getContent().getInfo().getMarket_price());
        ((TextView) contentView.findViewById(R.id.shipping_fee)).setText(goodsDetailBean.getData().getContent().getInfo().getShipping_fee()==null?"":"运费：￥"+goodsDetailBean.getData().getContent().getInfo().getShipping_fee());
        ((TextView) contentView.findViewById(R.id.zhekou_price)).setText("折扣￥"+goodsDetailBean.getData().getContent().getInfo().getZhekou_price());
        ((TextView) contentView.findViewById(R.id.sheng_price)).setText("节省￥"+goodsDetailBean.getData().getContent().getInfo().getSheng_price());
        ((TextView) contentView.findViewById(R.id.commentNum)).setText("商品评价 （" + goodsDetailBean.getData().getContent().getInfo().getCommentNum() + "）");
        ((TextView) contentView.findViewById(R.id.commentPraise)).setText("好评率 " + goodsDetailBean.getData().getContent().getInfo().getCommentPraise());
        groupBuyGoodsDetailActivity.commentNum=goodsDetailBean.getData().getContent().getInfo().getCommentNum();
        groupBuyGoodsDetailActivity.commentPraise=goodsDetailBean.getData().getContent().getInfo().getCommentPraise();
        ((TextView) contentView.findViewById(R.id.market_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // With no promote end date the countdown label is not touched and the buy button is left
        // as it is.
        if(goodsDetailBean.getData().getContent().getInfo().getPromote_end_date()==null||goodsDetailBean.getData().getContent().getInfo().getPromote_end_date().equals(""))
        {
        }else{
            String onlyTimes = goodsDetailBean.getData().getContent().getInfo().getSurplus_time();
            // A missing surplus time is treated as "0", which takes the ended branch below.
            if(onlyTimes==null||"".equals(onlyTimes)){
                onlyTimes="0";
            }
            Integer surplus_time = Integer.parseInt(onlyTimes);
            // A positive value starts the countdown. Zero or a negative value marks the deal as
            // ended, disables buying and replaces the promote price with the shop price.
            if(surplus_time>0){
                //有效团购倒计时
                timeout=surplus_time;
                // Draws the first value at once, because the timer's first tick only comes after
                // one second.
                changeTime();
                setTimerTask();
            }else{
                promote_end_date.setText("团购已结束");
                groupBuyGoodsDetailActivity.disableBuyButton();
                ((TextView) contentView.findViewById(R.id.promote_price)).setText("￥" + (goodsDetailBean.getData().getContent().getInfo().getShop_price()));
            }
        }

        // Only the first comment is shown. An empty or null list hides the comment row and shows
        // the no-comment tip.
        if(goodsDetailBean.getData().getContent().getComment()!=null&&goodsDetailBean.getData().getContent().getComment().size()>0)
        {
            List<GoodDetailBean.GoodDetailComment> comments =goodsDetailBean.getData().getContent().getComment();
            GoodDetailBean.GoodDetailComment comment = comments.get(0);
            ((LinearLayout) contentView.findViewById(R.id.ll_good_comment_item_layout)).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_good_comment_item_score)).setText("" + comment.getScore_total());
            ((TextView) contentView.findViewById(R.id.tv_good_comment_item_username)).setText("" + comment.getUsername());
            ((TextView) contentView.findViewById(R.id.tv_good_comment_item_time)).setText("" + comment.getAdd_time());
            ((TextView) contentView.findViewById(R.id.tv_good_comment_item_content)).setText("" + comment.getContent());
        }else
        {
            ((LinearLayout) contentView.findViewById(R.id.ll_good_comment_item_layout)).setVisibility(View.GONE);
            ((TextView) contentView.findViewById(R.id.tv_good_info_no_commentTips)).setVisibility(View.VISIBLE);
        }
        // 初始化是否收藏
        groupBuyGoodsDetailActivity.isFavorite(String.valueOf(goodsDetailBean.getData().getContent().getInfo().getCollect()));
        // 初始化店铺信息
        ((TextView) contentView.findViewById(R.id.tv_shop_info_shop_level)).setText(""+goodsDetailBean.getData().getContent().getSuppliers().getSuppliers_level());
        ((TextView) contentView.findViewById(R.id.tv_shop_info_good_count)).setText(""+goodsDetailBean.getData().getContent().getSuppliers().getSum_goods());
        ((TextView) contentView.findViewById(R.id.tv_shop_info_name)).setText(""+goodsDetailBean.getData().getContent().getSuppliers().getSuppliers_name());
    }
    /**
     * 初始化图片ViewPager
     *
     * @param itemList
     */
    private void initViewPager(List<GoodDetailBean.GoodDetailGallery> itemList)
    {
        if (itemList == null || itemList.size() < 1)
        {
            itemList = new ArrayList<>();
            GoodDetailBean.GoodDetailGallery galleryBean = new GoodDetailBean.GoodDetailGallery();
            galleryBean.setImg_url("drawable://2130838308");
            galleryBean.setThumb_url("drawable://2130838308");
            itemList.add(galleryBean);
            imageIndicator.setVisibility(View.GONE);
        }
        imageList = new ArrayList<>();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // The pager is made square, with both sides set to the screen width; the cast requires a
        // FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.widthPixels;
        viewPager.setLayoutParams(layoutParams);
        // A single list is shared by every image's click listener. It is complete before any click
        // can happen, and a click sends the pager's current item as the start position, not the
        // loop index.
        final ArrayList<PhotoViewData> datas = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++)
        {
            ImageView imageView = new ImageView(getActivity());
            PhotoViewData photoViewData = new PhotoViewData();
            photoViewData.setImg_url(itemList.get(i).getImg_url());
            datas.add(photoViewData);
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    int position = viewPager.getCurrentItem();
                    Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("data",datas);
                    startActivity(intent);
                }
            });
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            imageView.setLayoutParams(lp);

            if (itemList.get(i).getThumb_url() != null && !itemList.get(i).getThumb_url().startsWith("drawable://"))
                ImageLoader.getInstance().displayImage(itemList.get(i).getImg_url(), imageView,super.getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_RECTANGLE));
            else
            {
                imageView.setImageResource(R.drawable.square_default_loaderror_image);
            }

            imageList.add(imageView);
        }

        LogUtils.i("View Size is "+imageList.size());
        // Replaces the adapter's whole view list; the adapter was created empty in initView.
        adapter.setViewList(imageList);
    }

    /**
     * Required by the implemented interface; every click in this fragment is handled by its own
     * anonymous listener.
     */
    @Override
    public void onClick(View view)
    {

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be a GroupBuyGoodsDetailActivity, otherwise this cast throws.
        groupBuyGoodsDetailActivity = (GroupBuyGoodsDetailActivity) context;

    }

    private void initView()
    {
        goodsspe = (TextView) contentView.findViewById(R.id.goodsspe);

        tv_good_detail_goodshare = (TextView) contentView.findViewById(R.id.tv_good_detail_goodshare);
        tv_good_detail_goodshare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The catch also covers a tap before the data has loaded, when goodsDetailBean is
                // still null. The goods name is used for both title and text, and a fixed link is
                // used when no share URL is given.
                try{
                    GoodDetailBean.GoodDetailInfo goodsInfo = goodsDetailBean.getData().getContent().getInfo();
                    groupBuyGoodsDetailActivity.popShareDialog("分享到",
                            goodsInfo.getGoods_name(),
                            goodsInfo.getGoods_name(),
                            goodsInfo.getShare() == null?"http://www.shop.example":goodsInfo.getShare(),
                            goodsInfo.getGoods_thumb());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        // GoodInfo
        viewPager = (ViewPager) contentView.findViewById(R.id.good_image_pager);
        promote_end_date = (TextView) contentView.findViewById(R.id.promote_end_date);
        imageIndicator = (CirclePageIndicator) contentView.findViewById(R.id.cpi_good_detial_indicator);

        //属性选择
        chooseGoodModuelLayout = (LinearLayout) contentView.findViewById(R.id.chooseGoodModuelLayout);
        chooseGoodModuelLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toOpenGroupBuyGoodsDetailTypeChooseActivity();
            }
        });
        enterShopPageView = (TextView) contentView.findViewById(R.id.tv_look_shop_info);
        //数据加载出来了在将他设置到initViewPager里面，notifyDataSetChanged
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        imageIndicator.setViewPager(viewPager);
        ll_page_content = (LinearLayout) contentView.findViewById(R.id.ll_page_content);
        refreshView = (PullToRefreshScrollView) contentView.findViewById(R.id.ptrsv_good_info);


        // Only pulling from the bottom is enabled, and all three labels carry the same "slide up
        // for details" text. The gesture works as page navigation rather than a real refresh.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        refreshView.getLoadingLayoutProxy(true, true).setPullLabel("向上滑动，查看详情");
        refreshView.getLoadingLayoutProxy(true, true).setReleaseLabel("向上滑动，查看详情");
        refreshView.getLoadingLayoutProxy(true, true).setRefreshingLabel("向上滑动，查看详情");

        getResources().getDrawable(R.drawable.list_sroll_top_pressed);
        // A transparent drawable hides the loading icon of the pull layout.
        refreshView.getLoadingLayoutProxy(true,true).setLoadingDrawable(new ColorDrawable(Color.TRANSPARENT));
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase)
            {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase)
            {
                // The refresh is completed at once, before switching the host's pager to page 1.
                pullToRefreshBase.onRefreshComplete();
                groupBuyGoodsDetailActivity.viewPager.setCurrentItem(1);
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_look_all_comments)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //设置viewpage转到index2
               groupBuyGoodsDetailActivity.viewPager.setCurrentItem(2);

            }
        });
        // Called last, after the adapter, page container and labels are set up, because the reply
        // path writes to all of them.
        getGoodInfo();

    }

    // 每秒一次的团购倒计时
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message with what 1 is one tick. At zero it marks the deal ended; otherwise it
            // decrements and redraws. The timer is not cancelled at zero, so later ticks keep
            // landing in the zero branch.
            if(msg.what==1){
                if(timeout==0){
                    buyOn=false;
                    promote_end_date.setText("团购已结束");
                }else{
                    buyOn=true;
                    timeout--;
        			changeTime();
                }
            }
        }
        
    };
    
    private Timer timer;
    /**
     * Remaining seconds of the group buy, set from surplus_time and decremented once per tick.
     */
    int timeout;
    
    public void setTimerTask(){
    	// Cancelling any earlier timer keeps a single one-second schedule running, so a second
    	// call does not double the countdown speed.
    	if(timer!=null){
    		timer.cancel();
    		timer=null;
    	}
    	timer = new Timer();
    	timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// run executes on the Timer's own thread, so it only sends a message and leaves
				// the label update to the handler.
				Message message = handler.obtainMessage();  
			    message.what = 1;  
			    handler.sendMessage(message);  
			}
		}, 1000, 1000);
    }
    
    private void changeTime(){
    	// Splits seconds into day, hour, minute and second fields. For example, 90061 gives
    	// 1天1时1分1秒: 90061/3600 = 25 hours, which is 1 day and 1 hour; 90061/60 = 1501 and 1501%60
    	// = 1 minute; 90061%60 = 1 second.
    	String day = timeout/3600/24+"天";
    	String hour = timeout/3600%24+"时";
    	String minute = timeout/60%60+"分";
    	String second = timeout%60+"秒";
    	promote_end_date.setText("剩余时间："+day+hour+minute+second);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Stops further ticks once the fragment is destroyed.
    	if(timer!=null){
    		timer.cancel();
    	}
    }
    
    /**
     * 进入选择商品规格页面
     */
    public void toOpenGroupBuyGoodsDetailTypeChooseActivity()
    {
        Intent intent = new Intent(groupBuyGoodsDetailActivity,GroupBuyGoodsDetailTypeChooseActivity.class);
        // Hands the content part of the loaded bean to the chooser, so it needs goodsDetailBean
        // already set.
        intent.putExtra("goodsDetailBean",goodsDetailBean.getData().getContent());
        startActivityForResult(intent,100);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	LogUtils.v("返回了:"+resultCode);
    	// The switch is on resultCode, not on the request code 100, so any activity finishing with
    	// 201 is handled here.
    	switch (resultCode) {
		case 201:
			// Missing extras or a missing speIds array leave the previous quantity and label
			// untouched.
			if(data.getExtras()==null||data.getExtras().getStringArray("speIds")==null){
				break;
			}
			String[] speIds = data.getExtras().getStringArray("speIds");
			String speIdsText = data.getExtras().getString("speIdsText");
			buyNumber = data.getExtras().getString("buyNumber");
			if(buyNumber==null||"".equals(buyNumber)){
				buyNumber = "1";
			}
			// The chosen spec ids are kept in the label's tag for later reads. For example, text
			// "红色" with quantity "2" shows "红色 数量：2".
			goodsspe.setTag(speIds);
			if(speIds==null){
				goodsspe.setText(" 数量："+buyNumber);
			}else{
				goodsspe.setText(speIdsText+" 数量："+buyNumber);
			}
			break;
		default:
			break;
		}
    }
}
