/*
 * Shows a supplier's shop. On create it posts two requests to the same endpoint: one for shop
 * details (name, avatar, grade image, chat contact, banner ads) and one for a page of ten goods
 * sorted by the current sort and order fields. Goods replies either replace or extend
 * shoppegoodsList, which feeds the grid adapter, and pulls on the grid reload page one or fetch
 * the next page. The sort tabs appear twice, inside the grid header and in a pinned copy above the
 * grid that shows once the header scrolls away, and one click handler keeps both copies' colours
 * and arrows in step. While the activity is resumed, a scheduler ticks every two seconds and a
 * handler advances the banner.
 */
package com.pellelix.hzb.atymall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.adapters.ShoppeGoodsAdapter;
import com.pellelix.hzb.adapters.ViewPagerAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ShoppeGoodsBean;
import com.pellelix.hzb.bean.StorekeeperBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.pellelix.hzb.library.viewpagerindicator.CirclePageIndicator;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.CircleImageView;
import com.pellelix.hzb.view.HeaderGridView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

/**
 * 导购店铺Activity
 */
public class StorekeeperActivity extends BaseActivity implements View.OnClickListener {

	// 数据部分
	private int page = 1;
	// 商品数据集合
	private List<ShoppeGoodsBean.Content> shoppegoodsList = new ArrayList<ShoppeGoodsBean.Content>();
	// 界面部分
	// 商品列表界面部件
	private PullToRefreshHeaderGridView gvHotGoods;
	/**
	 * Adapter that receives shoppegoodsList after each goods reply; item clicks look goods up in
	 * the adapter's own list, not in shoppegoodsList.
	 */
	private ShoppeGoodsAdapter gridViewAdapter;
	// headerGridView
	private HeaderGridView headerGridView;

	// 列表头部
	private View shoppeHeaderView;

	/**
	 * Container in the activity layout, outside the scrolling grid, that holds shoppeChoiceLayout
	 * so the sort tabs can stay on screen after the header scrolls out.
	 */
	private FrameLayout flMenAddView;
	/**
	 * Pinned copy of the sort tabs; its views share IDs with the copy inside the header, so
	 * onClick handles taps from either copy with the same cases.
	 */
	private View shoppeChoiceLayout;

	private ViewPager vpFragment;
	private CirclePageIndicator vpiFragment;

	private CircleImageView imgPicture;
	private TextView tvShopName;
	private RelativeLayout rlTop;
	private LinearLayout llTop;
	private ImageView imgGrade;
    private LinearLayout chatToStorekeeperLayout;
	
	private final String FORM_UP_TO_DOWN = "DESC";
	private final String FORM_DOWN_TO_UP = "ASC";

	/**
	 * Sort key sent as the sort parameter: goods_id, order_sum, shop_price or last_update, set by
	 * the tab tapped last.
	 */
	private String sort = "goods_id";
	/**
	 * Direction sent alongside sort, always one of the two constants above.
	 */
	private String order = "DESC";

	private final int AD_TYPE_MIDDLE = 8;	

	/**
	 * Banner ads from the last shop-details reply; it can be null when the reply has none, which
	 * initViewPager turns into a single placeholder page.
	 */
	private List<StorekeeperBean.SuppliersAd> malladsList = new ArrayList<StorekeeperBean.SuppliersAd>();

	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * Banner pages built by initViewPager; cleared and refilled on every call.
	 */
	private List<View> viewList = new ArrayList<View>();

	/**
	 * The banner height is the screen width divided by this value, so a 1080 px wide screen gives
	 * a 240 px banner.
	 */
	private final float VIEW_PAGER_SCALE = 4.50f;

	/**
	 * Created in onResume, then shut down and dropped in onPause, so banner ticks only run while
	 * the activity is resumed.
	 */
	private ScheduledExecutorService scheduledExecutorService;// 定时循环播放轮播图
	/**
	 * Built in initView on the main thread, so the ticks it receives change the banner on that
	 * thread.
	 */
	private SignHandler signHandler;
	
	private LinearLayout llSalesVolume;			//销量部分
	private LinearLayout llPrice;				//价格部分
	private LinearLayout llUnderway;			//时间部分
	
	private TextView tvAllGoods;
	private TextView tvSalesVolume;
	private TextView tvPrice;
	private TextView tvUnderway;
	
	private LinearLayout llSalesVolumeTop;			//销量部分
	private LinearLayout llPriceTop;				//价格部分
	private LinearLayout llUnderwayTop;			//时间部分

	private TextView tvAllGoodsTop;
	private TextView tvSalesVolumeTop;
	private TextView tvPriceTop;
	private TextView tvUnderwayTop;
	
	/**
	 * For each toggle, true means the next tap on that tab uses its first direction: descending
	 * for sales and time, ascending for price. Tapping any other tab resets the rest to true.
	 */
	private Boolean volumeBoolean = true;			//销量升序降序
	private Boolean priceBoolean = true;			//价格升序降序 
	private Boolean timeBoolean = true;			//时间 升序降序
    /**
     * Chat contact details copied from the shop-details reply; they stay empty until that reply
     * arrives, and onClick checks them before opening a chat.
     */
    private String supp_user_id;
    private String supp_user_name;
    private String supp_user_headimg;
    private String suppliersId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storekeeper);


		// initView has to run before both requests, because their replies write into the header
		// views and grid it sets up.
		initView();
		setTitleWithBack(getApplication().getResources().getString(R.string.activity_storekeeper));
		// Shop details and the first goods page are requested in parallel, and either reply may
		// arrive first.
		getAdIndexFromServer(AD_TYPE_MIDDLE);

		getHotTaskList(page);
	}
	private void initView() {
		// Read before any request is built, since both requests send it as a parameter; a missing
		// extra leaves it null.
		suppliersId=getIntent().getStringExtra("suppliersId");
		// The header must be inflated before the grid, so it can be added as the grid's header
		// view, and before OptSort, which looks up tab views both in it and in the pinned copy.
		initHeadView();
		initPullToRefreshHeaderGridView();
		signHandler = new SignHandler(this);
		OptSort();

	}
	
	private void initHeadView() {
		// 初始化 头部内容
		shoppeHeaderView = LayoutInflater.from(this).inflate(R.layout.header_storekeeper, null, false);
		// The pinned copy is given full width and added to flMenAddView, outside the scrolling
		// grid.
		shoppeChoiceLayout = LayoutInflater.from(this).inflate(R.layout.storekeeper_choice_layout, null, false);
		shoppeChoiceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		flMenAddView = (FrameLayout) findViewById(R.id.fl_si_add_view);
		flMenAddView.addView(shoppeChoiceLayout);
		// 轮播图
		vpFragment = (ViewPager) shoppeHeaderView.findViewById(R.id.vp_sk_fragment);
		vpiFragment = (CirclePageIndicator) shoppeHeaderView.findViewById(R.id.vpi_sk_fragment);
		// 获取图片
		imgPicture = (CircleImageView) shoppeHeaderView.findViewById(R.id.img_sk_img);
		// 顶部导航
		rlTop = (RelativeLayout) shoppeHeaderView.findViewById(R.id.rl_si_top);
		// 获取文字
		tvShopName = (TextView) shoppeHeaderView.findViewById(R.id.tv_sk_shopname);
		llTop = (LinearLayout) shoppeHeaderView.findViewById(R.id.ll_img_top);
		imgGrade=(ImageView) shoppeHeaderView.findViewById(R.id.img_sk_grade);
		//联系导购
		chatToStorekeeperLayout= (LinearLayout) shoppeHeaderView.findViewById(R.id.chatToStorekeeperLayout);
		chatToStorekeeperLayout.setOnClickListener(this);

		// The banner height follows from the screen width: 1080 / 4.5 gives 240 px.
		DisplayMetrics dm = UtilFunction.getInstance().getContext().getResources().getDisplayMetrics();
		int h = (int) (dm.widthPixels / VIEW_PAGER_SCALE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
		vpFragment.setLayoutParams(params);
	}
	private void initPullToRefreshHeaderGridView() {
		// 初始化商品列表
		// 获取 PullTorefreshHeaderGridView
		gvHotGoods = (PullToRefreshHeaderGridView) findViewById(R.id.lv_si_show_shoppe);
		headerGridView = gvHotGoods.getRefreshableView();
		headerGridView.addHeaderView(shoppeHeaderView);
		headerGridView.setVerticalSpacing((int) getResources().getDimension(R.dimen.view_normal_margin));

		// 为界面 设置适配器
		gridViewAdapter = new ShoppeGoodsAdapter(this);
		gvHotGoods.setAdapter(gridViewAdapter);

		gvHotGoods.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				LogUtils.e("scrollState---->" + scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// While the header is the first visible row, the pinned tabs stay hidden so the
				// tabs are not shown twice; once the header scrolls off, they appear.
				if (firstVisibleItem == 0) {
					shoppeChoiceLayout.setVisibility(View.GONE);
				} else {
					shoppeChoiceLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// Both pull directions are enabled, and onRefresh tells them apart by whether the footer
		// is showing.
		gvHotGoods.setMode(PullToRefreshBase.Mode.BOTH);
		gvHotGoods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {

				// On a pull-up, page is raised before it is passed on, so a failed load has to
				// step it back. On a pull-down, loading restarts at page 1.
				if (gvHotGoods.isFooterShown()) {
					getHotTaskList(++page);
				} else {
					refreshPageData();
				}
			}
		});

		gvHotGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The click position is one higher than the index in the adapter's list, so one is
				// subtracted. An is_promote_group of "1" opens the group-buy detail under the
				// goodsId key; any other value opens the normal detail under the id key.
				if("1".equals(gridViewAdapter.getGuessList().get(position - 1).getIs_promote_group())){
					intent.setClass(StorekeeperActivity.this,GroupBuyGoodsDetailActivity.class);
					intent.putExtra("goodsId", gridViewAdapter.getGuessList().get(position - 1).getGoods_id());
				}else{
					intent.setClass(StorekeeperActivity.this,GoodDetailActivity.class);
					intent.putExtra("id", gridViewAdapter.getGuessList().get(position - 1).getGoods_id());
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Looks up the four tab views in both the header and the pinned copy and routes all fourteen
	 * to onClick, where each ll_ row and its tv_ label share a case.
	 */
	private void OptSort(){

		llSalesVolume = (LinearLayout) shoppeHeaderView.findViewById(R.id.ll_storekeeper_sales_volume);
		llPrice = (LinearLayout) shoppeHeaderView.findViewById(R.id.ll_storekeeper_price);
		llUnderway = (LinearLayout) shoppeHeaderView.findViewById(R.id.ll_storekeeper_underway);
		tvAllGoods = (TextView) shoppeHeaderView.findViewById(R.id.tv_storekeeper_all_goods);
		tvSalesVolume = (TextView) shoppeHeaderView.findViewById(R.id.tv_storekeeper_sales_volume);
		tvPrice = (TextView) shoppeHeaderView.findViewById(R.id.tv_storekeeper_price);
		tvUnderway = (TextView) shoppeHeaderView.findViewById(R.id.tv_storekeeper_underway);


		llSalesVolumeTop = (LinearLayout) shoppeChoiceLayout.findViewById(R.id.ll_storekeeper_sales_volume);
		llPriceTop = (LinearLayout) shoppeChoiceLayout.findViewById(R.id.ll_storekeeper_price);
		llUnderwayTop = (LinearLayout) shoppeChoiceLayout.findViewById(R.id.ll_storekeeper_underway);
		tvAllGoodsTop = (TextView) shoppeChoiceLayout.findViewById(R.id.tv_storekeeper_all_goods);
		tvSalesVolumeTop = (TextView) shoppeChoiceLayout.findViewById(R.id.tv_storekeeper_sales_volume);
		tvPriceTop = (TextView) shoppeChoiceLayout.findViewById(R.id.tv_storekeeper_price);
		tvUnderwayTop = (TextView) shoppeChoiceLayout.findViewById(R.id.tv_storekeeper_underway);

		llSalesVolume.setOnClickListener(this);
		llPrice.setOnClickListener(this);
		llUnderway.setOnClickListener(this);
		tvAllGoods.setOnClickListener(this);
		tvSalesVolume.setOnClickListener(this);
		tvPrice.setOnClickListener(this);
		tvUnderway.setOnClickListener(this);

		llSalesVolumeTop.setOnClickListener(this);
		llPriceTop.setOnClickListener(this);
		llUnderwayTop.setOnClickListener(this);
		tvAllGoodsTop.setOnClickListener(this);
		tvSalesVolumeTop.setOnClickListener(this);
		tvPriceTop.setOnClickListener(this);
		tvUnderwayTop.setOnClickListener(this);
	}
	// 请求店铺商品列表
	private void getHotTaskList(final int pageNum) {
		LogUtils.i("page is -------------" + pageNum);
		// Posts the goods query for pageNum; the same endpoint also serves the shop-details
		// request, and the two are told apart by the service parameter.
		BaseStringRequest request = new BaseStringRequest(Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {

					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						LogUtils.i("response -------------" + response);
						// Any pull refresh in progress is ended before parsing, so the spinner
						// stops even when the body fails to parse.
						stopLoaddingMore();
						dismissProgressDialog();

						try {
							ShoppeGoodsBean bean = new Gson().fromJson(response, ShoppeGoodsBean.class);
							if (bean.getRet() == 200) {
								// Pages after the first are appended to the running list, while
								// page one replaces it.
								if (pageNum > 1) {
									shoppegoodsList.addAll(bean.getData().getContent());
									gridViewAdapter.setShoppeGoods(shoppegoodsList);
									gridViewAdapter.notifyDataSetChanged();
									headerGridView.invalidate();

								} else {
									shoppegoodsList.clear();
									// After the clear, the field points at the reply's own list,
									// which later pages then extend.
									shoppegoodsList = bean.getData().getContent();
									gridViewAdapter.setShoppeGoods(shoppegoodsList);
									gridViewAdapter.notifyDataSetChanged();
								}

							} else {
								// A ret other than 200 undoes the page step: 3 becomes 2, while 1
								// stays 1, so the next load-more asks for the same page again.
								page = (page - 1 >= 1 ? page - 1 : 1);
								ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						stopLoaddingMore();
						dismissProgressDialog();
						// A network error also steps page back by one, never below 1, in the same
						// way as a ret other than 200.
						page = (page - 1 >= 1 ? page - 1 : 1);
						super.onErrorResponse(volleyError);
					}
				}, null) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = super.getParams();
				// The parameters are the service name, the requested page, ten items per page, the
				// current sort and order, and the shop id.
				map.put("service", "Category.getCateGoods");
				map.put("page", pageNum + "");
				map.put("pageSize", "10");
				map.put("sort",sort);
				map.put("order",order);
				map.put("suppliers_id", suppliersId);
				// The token is computed from the map as filled so far, so it has to be put last;
				// any key added after it would not be covered.
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				LogUtils.i("params is " + map.toString());
				return map;
			}
		};

		if (this != null && !this.isFinishing()) {

		}
		// A progress dialog is shown for every goods request, and both listeners dismiss it.
		showProgressDialog(null);
		request.setTag(this);
		VolleyUtil.getQueue(this).add(request);
	}

	private void stopLoaddingMore() {
		// Only completes a refresh that is in progress, so a load started by a sort tab leaves the
		// grid's pull state as it is.
		if (gvHotGoods.isRefreshing()) {
			gvHotGoods.onRefreshComplete();
		}

	}

	private void refreshPageData() {
		// Resets to page 1; with no network it just ends the pull and keeps the current list.
		page = 1;
		if (!UtilFunction.getInstance().isNetWorkAvailable()) {
			gvHotGoods.onRefreshComplete();
		} else {
			getHotTaskList(page);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chatToStorekeeperLayout:
                // A chat opens only when the shop's contact id is neither empty nor "0" and both a
                // name and an avatar URL are present. The user info is pushed to the RongIM cache
                // first, so the chat shows that name and avatar.
                if(!TextUtils.isEmpty(supp_user_id)&&!"0".equals(supp_user_id)){
                    LogUtils.v("supp_user_id:"+supp_user_id+","+supp_user_name+","+supp_user_headimg);
                    if(!TextUtils.isEmpty(supp_user_id)&&!TextUtils.isEmpty(supp_user_name)&&!TextUtils.isEmpty(supp_user_headimg)) {
                        UserInfo storekeeperUserInfo=new UserInfo(supp_user_id,supp_user_name, Uri.parse(supp_user_headimg));
                        RongIM.getInstance().refreshUserInfoCache(storekeeperUserInfo);
                        RongIM.getInstance().startPrivateChat(this, supp_user_id, supp_user_name);
                    }
                }
				break;
			// Highlights this tab in both copies, resets every toggle and sets the order back to
			// descending. It reloads only when a different sort was active; otherwise the list
			// stays as it is.
			case R.id.tv_storekeeper_all_goods:
				tvAllGoods.setTextColor(getResources().getColor(R.color.red));
				tvAllGoodsTop.setTextColor(getResources().getColor(R.color.red));

				tvSalesVolume.setTextColor(getResources().getColor(R.color.text_black));
				tvSalesVolumeTop.setTextColor(getResources().getColor(R.color.text_black));

				tvPrice.setTextColor(getResources().getColor(R.color.text_black));
				tvPriceTop.setTextColor(getResources().getColor(R.color.text_black));

				tvUnderway.setTextColor(getResources().getColor(R.color.text_black));
				tvUnderwayTop.setTextColor(getResources().getColor(R.color.text_black));
				page = 1;
				if(sort != "goods_id"){
					sort="goods_id";
					getHotTaskList(page);
				}
				timeBoolean = true;
				volumeBoolean = true;
				priceBoolean = true;
				order = FORM_UP_TO_DOWN;
				tvUnderway.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_down), null);
				break;
			case R.id.ll_storekeeper_sales_volume:
			case R.id.tv_storekeeper_sales_volume:
				tvAllGoods.setTextColor(getResources().getColor(R.color.text_black));
				tvAllGoodsTop.setTextColor(getResources().getColor(R.color.text_black));

				tvSalesVolume.setTextColor(getResources().getColor(R.color.red));
				tvSalesVolumeTop.setTextColor(getResources().getColor(R.color.red));

				tvPrice.setTextColor(getResources().getColor(R.color.text_black));
				tvPriceTop.setTextColor(getResources().getColor(R.color.text_black));

				tvUnderway.setTextColor(getResources().getColor(R.color.text_black));
				tvUnderwayTop.setTextColor(getResources().getColor(R.color.text_black));
				// On the first tap the list is sorted descending with a down arrow on both copies;
				// the next tap flips it to ascending with an up arrow, and so on.
				if(volumeBoolean){
					order = FORM_UP_TO_DOWN;
					tvSalesVolume.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_down), null);

					tvSalesVolumeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_down), null);
					volumeBoolean = false;
				}else{
					order = FORM_DOWN_TO_UP;
					tvSalesVolume.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_up), null);

					tvSalesVolumeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_up), null);
					volumeBoolean = true;
				}
				// The other toggles are reset so their next tap starts at their first direction,
				// and every tab tap reloads from page 1.
				timeBoolean = true;
				priceBoolean = true;
				page = 1;
				sort = "order_sum";
				getHotTaskList(page);
				break;
			case R.id.ll_storekeeper_price:
			case R.id.tv_storekeeper_price:
				tvAllGoods.setTextColor(getResources().getColor(R.color.text_black));
				tvAllGoodsTop.setTextColor(getResources().getColor(R.color.text_black));

				tvSalesVolume.setTextColor(getResources().getColor(R.color.text_black));
				tvSalesVolumeTop.setTextColor(getResources().getColor(R.color.text_black));

				tvPrice.setTextColor(getResources().getColor(R.color.red));
				tvPriceTop.setTextColor(getResources().getColor(R.color.red));

				tvUnderway.setTextColor(getResources().getColor(R.color.text_black));
				tvUnderwayTop.setTextColor(getResources().getColor(R.color.text_black));
				// Price sorts ascending on its first tap and descending on the next.
				if(priceBoolean){
					order = FORM_DOWN_TO_UP;
					tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_down), null);
					tvPriceTop.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_down), null);
					priceBoolean = false;
				}else{
					order = FORM_UP_TO_DOWN;
					tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_up), null);
					tvPriceTop.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_up), null);
					priceBoolean = true;
				}
				timeBoolean = true;
				volumeBoolean = true;
				page = 1;
				sort = "shop_price";
				getHotTaskList(page);
				break;
			case R.id.ll_storekeeper_underway:
			case R.id.tv_storekeeper_underway:
				tvAllGoods.setTextColor(getResources().getColor(R.color.text_black));
				tvAllGoodsTop.setTextColor(getResources().getColor(R.color.text_black));

				tvSalesVolume.setTextColor(getResources().getColor(R.color.text_black));
				tvSalesVolumeTop.setTextColor(getResources().getColor(R.color.text_black));

				tvPrice.setTextColor(getResources().getColor(R.color.text_black));
				tvPriceTop.setTextColor(getResources().getColor(R.color.text_black));

				tvUnderway.setTextColor(getResources().getColor(R.color.red));
				tvUnderwayTop.setTextColor(getResources().getColor(R.color.red));
				// Time sorts by last_update, descending on the first tap and ascending on the
				// next.
				if(timeBoolean){
					order = FORM_UP_TO_DOWN;
					tvUnderway.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_down), null);

					tvUnderwayTop.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_down), null);
					timeBoolean = false;
				}else{
					order = FORM_DOWN_TO_UP;
					tvUnderway.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_up), null);
					tvUnderwayTop.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_sort_up), null);
					timeBoolean = true;
				}
				volumeBoolean = true;
				priceBoolean = true;
				page = 1;
				sort = "last_update";
				getHotTaskList(page);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new single-thread scheduler is built on each resume. Its first tick comes after 2 s
		// and then every 2 s, and each tick posts message 1 to signHandler.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 延迟两秒后每隔两秒切换一次轮播图
		scheduledExecutorService.scheduleAtFixedRate(new ScrollViewPager(), 2, 2, TimeUnit.SECONDS);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Shutting down stops further ticks, and setting the field to null lets the next onResume
		// build a fresh scheduler.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
	}
	private class HomeBannerADClickListener implements View.OnClickListener {
		private String url;

		public HomeBannerADClickListener(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			if (url == null || url.equals("") || !url.startsWith("http://")) {
				LogUtils.i("advertisement url is :" + url + ",whose format is error");
				return;
			} else {
				// 以http://开头的才可以点击
				Intent intent = new Intent(StorekeeperActivity.this, WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				intent.putExtras(bundle);
				StorekeeperActivity.this.startActivity(intent);
			}
		}}

	/**
	 * Runs on the scheduler thread and only posts message 1, leaving the page change to the
	 * handler's thread.
	 */
	private class ScrollViewPager implements Runnable {
		@Override
		public void run() {
			Message msg = signHandler.obtainMessage();
			msg.what = 1;
			// send message
			signHandler.sendMessage(msg);
		}
	}
	/**
	 * Leaves all error handling for the shop-details request to BaseErrorListener.
	 */
	private class HomeVolleyErrorListener extends BaseErrorListener {

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			super.onErrorResponse(volleyError);
	}
	}
	/**
	 * Handles the shop-details reply: ret 200 fills the header, ret 420 is ignored without a
	 * toast, and any other ret shows the server message, or an empty toast when there is none.
	 */
	private class HomeADVolleyResponseListener extends BaseResponseListener {

		@Override
		public void onResponse(String s) {
			super.onResponse(s);
			try {

				StorekeeperBean bean=new Gson().fromJson(s, StorekeeperBean.class);
				if (bean.getRet() == 200) {
					// 获取店铺信息成功
					LogUtils.e(bean.getData().getContent().getTouxiang()+"----"+bean.getData().getContent().getLevel_image());
                    supp_user_id= bean.getData().getContent().getSupp_user_id();
                    // 有导购客服id时显示联系入口
                    if(!TextUtils.isEmpty(supp_user_id)&&!"0".equals(supp_user_id)){
                        chatToStorekeeperLayout.setVisibility(View.VISIBLE);
                    }
                    supp_user_name=bean.getData().getContent().getSuppliers_name();
                    supp_user_headimg=bean.getData().getContent().getTouxiang();
					malladsList=bean.getData().getContent().getSuppliersAd();
					tvShopName.setText(bean.getData().getContent().getSuppliers_name());
					// The banner is rebuilt from the ad list, which may be null.
					initViewPager(malladsList);
					DisplayImageOptions rectangleOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
							.showImageOnLoading(R.drawable.rectangle_default_loadding_image)
							.showImageOnFail(R.drawable.rectangle_default_loaderror_image).build();

					ImageLoader.getInstance().displayImage(bean.getData().getContent().getTouxiang(), imgPicture, rectangleOption);
					DisplayImageOptions rectangle = new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisk(true)
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.showImageOnLoading(
									R.drawable.rectangle_default_loadding_image)
							.showImageOnFail(
									R.drawable.rectangle_default_loaderror_image)
							.build();

					// When there is no level image, a fixed default image URL is loaded instead.
					if(bean.getData().getContent().getLevel_image()!=null) {
						ImageLoader.getInstance().displayImage(bean.getData().getContent().getLevel_image(), imgGrade, rectangle);
					}else{
						ImageLoader.getInstance().displayImage("http://img.shop.example/Data/images/suppliers/suppliers_1.png", imgGrade, rectangle);
					}
					// Measures with an unspecified size to read natural heights before layout has
					// run.
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					imgPicture.measure(w, h);
					rlTop.measure(w,h);
					// llTop gets a top padding of rlTop's height minus half of dip2px(60) and a
					// left padding of a third of it. If dip2px gives 180 and rlTop measures 300,
					// the padding is 60 on the left and 210 on top.
					int height = UtilFunction.getInstance().dip2px(StorekeeperActivity.this, 60);
					int top = rlTop.getMeasuredHeight()- height/2;
					int left = height / 3;
					llTop.setPadding(left, top, 0, 0);
				} else if (bean.getRet() != 420) {
					ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
				}

			} catch (Exception e) {
				// Parse failures, including a reply without data, are only printed, and the header
				// keeps its earlier state.
				e.printStackTrace();
			}
		}
	}
	/**
	 * The handler is static and holds the activity only through a weak reference, so queued
	 * messages do not keep a finished activity reachable.
	 */
	public static class SignHandler extends Handler {
		WeakReference<StorekeeperActivity> reference;

		public SignHandler(StorekeeperActivity shoppeActivity) {
			reference = new WeakReference<StorekeeperActivity>(shoppeActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			StorekeeperActivity shoppeActivity = reference.get();
			// Messages 100, 200 and 300 each set BaseApplication.isNeedGesture to true after a 100
			// ms delay.
			if (msg.what == 100) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						BaseApplication.isNeedGesture = true;
					}
				}, 100);
			} else if (msg.what == 200) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						BaseApplication.isNeedGesture = true;
					}
				}, 100);
			} else if (msg.what == 1) {
				// 轮播图切换到下一页
				try {
					// Message 1 advances the banner and wraps around: on the last of three pages,
					// (2 + 1) % 3 gives 0. A zero count skips the tick, and a cleared reference or
					// an adapter not yet built throws inside the try, where it is only printed.
					if (shoppeActivity.viewPagerAdapter.getCount() != 0) {
						shoppeActivity.vpFragment.setCurrentItem((shoppeActivity.vpFragment.getCurrentItem() + 1) % shoppeActivity.viewPagerAdapter.getCount());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 300) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						BaseApplication.isNeedGesture = true;
					}
				}, 100);
			}
		}
	}
	/**
	 * Requests shop details for suppliersId, and HomeADVolleyResponseListener fills the header
	 * from the reply.
	 */
	private void getAdIndexFromServer(final int adType) {
		BaseStringRequest request = new BaseStringRequest(Method.POST, "http://api.shop.example/Public/supp/", new HomeADVolleyResponseListener(), new HomeVolleyErrorListener(), null,
				this.getClass().getSimpleName() + ":Suppliers.getInfo") {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = super.getParams();
				map.put("service", "Suppliers.getInfo");
				map.put("suppliersId",suppliersId);
				// The token is put last here too, so that it covers the service name and the shop
				// id.
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		request.setTag(this);
		VolleyUtil.getQueue(this).add(request);
	}

	
	/**
	 * Rebuilds the banner pages. A null list gives one placeholder page; otherwise each ad gets
	 * one image page that opens its link when tapped, and an empty list leaves viewList empty.
	 */
	private void initViewPager(List<StorekeeperBean.SuppliersAd> adList) {
		if (viewList == null) {
			viewList = new ArrayList<View>();
		}
		if (viewPagerAdapter == null) {
			viewPagerAdapter = new ViewPagerAdapter();
		}
		// Old pages are dropped before refilling, so repeated calls do not pile up views.
		viewList.clear();
		if (adList == null) {
			GifImageView imageView = new GifImageView(UtilFunction.getInstance().getContext());
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.rectangle_default_loadding_image);
			viewList.add(imageView);
			viewPagerAdapter.setViewList(viewList);
			vpFragment.setAdapter(viewPagerAdapter);
			vpiFragment.setViewPager(vpFragment);
			vpiFragment.notifyDataSetChanged();
		} else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (viewList == null) {
				viewList = new ArrayList<View>();
			}
			DisplayImageOptions rectangleOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
					.showImageOnLoading(R.drawable.rectangle_default_loadding_image)
					.showImageOnFail(R.drawable.rectangle_default_loaderror_image).build();
			for (int i = 0; i < adList.size(); i++) {
				GifImageView imageView = new GifImageView(UtilFunction.getInstance().getContext());
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(layoutParams);
				imageView.setOnClickListener(new HomeBannerADClickListener(adList.get(i).getAd_link()));
				// ad_code is loaded as the image URL, while ad_link is the click target.
				ImageLoader.getInstance().displayImage(adList.get(i).getAd_code(), imageView, rectangleOption);
				viewList.add(imageView);
			}
			viewPagerAdapter.setViewList(viewList);
			vpFragment.setAdapter(viewPagerAdapter);
			vpiFragment.setViewPager(vpFragment);
			vpiFragment.notifyDataSetChanged();
			// The indicator is measured without constraints, and its natural size is kept as its
			// minimum size.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			vpiFragment.measure(w, w);
			vpiFragment.setMinimumHeight(vpiFragment.getMeasuredHeight());
			vpiFragment.setMinimumWidth(vpiFragment.getMeasuredWidth());
		}
	}
	}
