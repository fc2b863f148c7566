/*
 * Shows the detail of one free-take order and runs the actions the server allows on it. The order
 * id comes from the launching intent, and an order-detail POST is sent through Volley. The reply
 * is parsed with Gson, and setGoodsDetailInfo fills the receiver, shop, goods, rule and logistics
 * views from it. The reply also carries a list of handler entries that feeds the bottom toolbar;
 * tapping one picks a dialog, payment or evaluation screen by handler id. Confirmed actions store
 * an API name in the shared service field, and postHttpClint sends it; on success the detail is
 * fetched again and result 200 is set.
 */
package com.pellelix.hzb.atymall;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.pellelix.hzb.activity.share.ShareActivity;
import com.pellelix.hzb.adapters.BottomToolbarsAdapter;
import com.pellelix.hzb.adapters.LogisticsTrackingAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AllpurposeBean;
import com.pellelix.hzb.bean.GoodsDetailBean;
import com.pellelix.hzb.bean.WhiteFreeListBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.HorizontalListView;
import com.pellelix.hzb.view.IAlertDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 免费白拿详情
 * 
 */
public class TakeWithoutPayingDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TITLE = "订单详情";

	/**
	 * Holds the string extra stored under the key "orderStatus". It is parsed to int whenever the
	 * detail is requested, and sent as the raw string in action requests.
	 */
	private String order_id; // 订单ID
	private String order_sn; // 订单号
	/**
	 * Name of the action API that postHttpClint sends. It is written just before each call and
	 * read later inside that request's getParams.
	 */
	private String service;
	/**
	 * Taken from the detail's need_pay_money and handed to the payment screen under the key
	 * "package_total".
	 */
	private String pay_money; // 支付费用
	private LogisticsTrackingAdapter adapter;
	private BottomToolbarsAdapter horizonAdapter;
	private View view1, view2, wuliuEnd, wuliuStart;
	private LinearLayout liuyanLayout;
	private TextView liuyanTV;

	/**
	 * Filled from the detail reply; null until one has been applied, and passed to
	 * StorekeeperActivity when the shop row is tapped.
	 */
	private String suppliersId;

	/**
	 * Dialog texts taken from the handler entries: descOk from the entry with id 2, desc from the
	 * entry with id 19. Each stays null when no such entry has a non-empty desc.
	 */
	private String descOk;
	private String desc;

	/**
	 * Empty when the supplier phone is null; the call row then does nothing.
	 */
	private String phone;
	private LinearLayout logisticsNameLL, logisticsNumLL, shop, gongjuLL,
			goods_info;
	private ListView listView;
	/**
	 * Content of the most recent successful detail reply; the evaluation action reads the order id
	 * and goods from it.
	 */
	private GoodsDetailBean.DataEntity.ContentEntity pageContent;
	private String goods_id;
	private HorizontalListView horizonlistview;

	private LinearLayout chatToStorekeeperLayout;
	/**
	 * Chat identity of the shop owner. An empty or "0" id means no chat entry is offered.
	 */
	private String supp_user_id;
	private String supp_user_name;
	private String supp_user_headimg;
	/**
	 * Same list object that is handed to horizonAdapter, so a toolbar position in onItemClick maps
	 * to the matching handler entry.
	 */
	private List<GoodsDetailBean.DataEntity.ContentEntity.HandlerEntity> data;
	
	private TextView personName; // 收货人
	private TextView tel; // 联系电话
	private TextView personAddress; // 收货人地址
	private TextView shopName; // 商家名称
	private TextView orderStatus; // 订单状态

	private ImageView shopIamge;
	private ImageView goodsImage; // 商品图片
	private TextView goodsName; // 商品名称
	private TextView goodsPrices; // 商品价格
	private TextView goodsAttr; // 商品属性
	private TextView goodsNum; // 购买数量
	private TextView bond; // 保证金
	private TextView term; // 返现期限
	private TextView integral; // 累计购物积分
	private TextView degree; // 累计活跃度
	private TextView endTime; // 使用时效
	private TextView cash; // 累计返现金额

	private TextView orderNum; // 订单编号
	private TextView closingTime; // 成交时间

	private TextView logisticsName; // 物流公司
	private TextView logisticsNum; // 物流订单号

	private TextView logistics_tracking; // 物流跟踪

	private TextView backAactiveDegree; // 已返/未返活跃度
	private TextView backIntegral; // 已返/未返积分
	private TextView freight; // 免运费标题
    private TextView package_total; // 包裹箱数
	private TextView free_rulestitle;
	private LinearLayout call; // 打电话
	private LinearLayout share;

	// 评价晒单请求码
	private final int EVALUATE_ORDER_REQUEST_CODE = 1001;

	/**
	 * initView has to run before initData, because initData attaches adapters to the views found
	 * here. It also starts the detail request, and setListeners then wires the click handlers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);

		initView();
		initData();
		setListeners();
	}

	/**
	 * Looks up every view used later. The chat entry gets its click listener here, but it only
	 * becomes visible once a reply with a usable owner id arrives.
	 */
	private void initView() {
		share = (LinearLayout) findViewById(R.id.task_share);
		shopIamge = (ImageView) findViewById(R.id.shop_iamge);
		personName = (TextView) findViewById(R.id.person_name); // 收货人
		tel = (TextView) findViewById(R.id.person_tel); // 联系电话
		personAddress = (TextView) findViewById(R.id.person_address); // 收货人地址
		shopName = (TextView) findViewById(R.id.shop_name); // 商家名称
		orderStatus = (TextView) findViewById(R.id.order_status); // 订单状态

		goodsImage = (ImageView) findViewById(R.id.goods_image); // 商品图片
		goodsName = (TextView) findViewById(R.id.goods_name); // 商品名称
		goodsPrices = (TextView) findViewById(R.id.goods_prices); // 商品价格
		goodsAttr = (TextView) findViewById(R.id.goods_color); // 商品属性
		goodsNum = (TextView) findViewById(R.id.goods_num); // 购买数量
		bond = (TextView) findViewById(R.id.goods_bond); // 保证金
		term = (TextView) findViewById(R.id.goods_term); // 返现期限
		integral = (TextView) findViewById(R.id.goods_integral); // 累计购物积分
		degree = (TextView) findViewById(R.id.goods_active_degree); // 累计活跃度
		endTime = (TextView) findViewById(R.id.goods_end_time); // 使用时效
		cash = (TextView) findViewById(R.id.goods_cash); // 累计返现金额

		orderNum = (TextView) findViewById(R.id.goods_order_number); // 订单编号
		closingTime = (TextView) findViewById(R.id.goods_closing_time); // 成交时间

		logisticsName = (TextView) findViewById(R.id.goods_logistics_name); // 物流公司
		logisticsNum = (TextView) findViewById(R.id.goods_logistics_num); // 物流订单号

		logistics_tracking = (TextView) findViewById(R.id.logistics_tracking);

		backAactiveDegree = (TextView) findViewById(R.id.goods_back_active_degree);
		backIntegral = (TextView) findViewById(R.id.goods_back_integral);
		freight = (TextView) findViewById(R.id.goods_freight);

		liuyanLayout = (LinearLayout) findViewById(R.id.ll_liuyan_layout);
		liuyanTV = (TextView) findViewById(R.id.tv_customer_msg);
		free_rulestitle = (TextView) findViewById(R.id.free_rulestitle);
		package_total = (TextView) findViewById(R.id.package_total);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		wuliuEnd = findViewById(R.id.wuliu_end);
		wuliuStart = findViewById(R.id.wuliu_start);

		call = (LinearLayout) findViewById(R.id.call); // 打电话

		logisticsNameLL = (LinearLayout) findViewById(R.id.logistics_name_ll);
		logisticsNumLL = (LinearLayout) findViewById(R.id.logistics_num_ll);

		shop = (LinearLayout) findViewById(R.id.shop);

		gongjuLL = (LinearLayout) findViewById(R.id.gongju_ll);

		goods_info = (LinearLayout) findViewById(R.id.goods_info);

		listView = (ListView) findViewById(R.id.logistics_listView);

		//底部工具栏 这里用自定义组件HorizontalListView
		horizonlistview = (HorizontalListView) findViewById(R.id.horizonlistview);

		chatToStorekeeperLayout = (LinearLayout) findViewById(R.id.chatToStorekeeperLayout);
		chatToStorekeeperLayout.setOnClickListener(this);

	}

	/**
	 * Requires the "orderStatus" extra to be a decimal integer string, because Integer.valueOf
	 * parses it. The adapters are created after the request is queued; Volley delivers the reply
	 * on the main thread later, after onCreate has returned.
	 */
	private void initData() {
		order_id = getIntent().getStringExtra("orderStatus");

		setTitleWithBack(TITLE);
		getGoodsDetail(Integer.valueOf(order_id));
		adapter = new LogisticsTrackingAdapter(this);
		horizonAdapter = new BottomToolbarsAdapter(this);
		listView.setAdapter(adapter);

		horizonlistview.setAdapter(horizonAdapter);

	}

	private void setListeners() {
		call.setOnClickListener(this);
		shopName.setOnClickListener(this);
		horizonlistview.setOnItemClickListener(this);
		shop.setOnClickListener(this);
		goods_info.setOnClickListener(this);
	}

	/**
	 * 获取订单详情
	 *
	 * @param order_id
	 *            订单ID
	 */
	private void getGoodsDetail(final int order_id) {
		// Posts the Order.orderDetail service for the given id. The progress dialog shown just
		// before queuing is dismissed in both the success and the error listener.
		BaseStringRequest request = new BaseStringRequest(Method.POST,
				"http://shop-api.example/Public/supp/", new BaseResponseListener() {

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				dismissProgressDialog();
				try {
					GoodsDetailBean bean = new Gson().fromJson(response,
							GoodsDetailBean.class);
					// ret 200 means success. Any other value hides the share entry and shows the
					// server message, or an empty toast when the message is null.
					if (bean.getRet() == 200) {
						pageContent = bean.getData().getContent();
						setGoodsDetailInfo(bean.getData().getContent());

						supp_user_id = bean.getData().getContent().getSupp_user_id();
						supp_user_name = bean.getData().getContent().getSuppliers_name();
						supp_user_headimg = bean.getData().getContent().getSuppliers_headimg();
						// 当店主id不为空，且不为0时，聊天入口才显示
						if (!TextUtils.isEmpty(supp_user_id) && !"0".equals(supp_user_id)) {
							// No path sets this back to GONE, so once shown the entry stays
							// visible across reloads.
							chatToStorekeeperLayout.setVisibility(View.VISIBLE);
						}

					} else {
						share.setVisibility(View.GONE);
						ToastUtil
								.showToast(
										TakeWithoutPayingDetailActivity.this,
										bean.getMsg() == null ? "" : bean
												.getMsg());
					}
				} catch (Exception e) {
					// Any exception thrown while parsing or while filling the views in
					// setGoodsDetailInfo ends here, and the user sees the generic data-error
					// toast.
					e.printStackTrace();
					ToastUtil.showToast(TakeWithoutPayingDetailActivity.this, getString(R.string.data_error));
				}
			}
		}, new BaseErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				super.onErrorResponse(volleyError);
				dismissProgressDialog();
			}
		}, this) {
			// The token is an MD5 over the parameters already in the map, so it must be put last.
			// A parameter added after it would not be covered. The log line prints the map before
			// the token is added.
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new BaseParamsMap();
				params.put("service", "Order.orderDetail");
				params.put("order_id", String.valueOf(order_id));
				Log.i("params info", params.toString());
				params.put("token",
						UtilFunction.getInstance().calParamsMD5(params));

				return params;
			}
		};
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}

	// 设置免单商品详情
	private void setGoodsDetailInfo(
			GoodsDetailBean.DataEntity.ContentEntity contentEntity) {

		// The share listener is replaced on every reload, so it always shares the latest content.
		// It uses the first goods item's thumbnail as the image.
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TakeWithoutPayingDetailActivity.this,ShareActivity.class);
				intent.putExtra("title", contentEntity.getWhitetake_title());
				intent.putExtra("content", contentEntity.getWhitetake_content());
				intent.putExtra("imageUrl", contentEntity.getGoods().get(0).getGoods_thumb());
				intent.putExtra("targetUrl", contentEntity.getWhitetake_url());
				intent.putExtra("targetUrl_weiixn", contentEntity.getWhitetake_weixin_url());
				startActivity(intent);
			}
		});
		// A null content closes the screen with a toast in the else branch below.
		if (contentEntity != null) {
			if(contentEntity.getReceipt() != null) {
				personName.setText(parseString(contentEntity.getReceipt().getConsignee(), "")); // 收货人
				tel.setText(parseString(contentEntity.getReceipt().getMobile(), "")); // 联系电话
				personAddress.setText("收货地址： " + parseString(contentEntity.getReceipt().getAddress_info(), "")); // 收货人地址
			}

			// An empty or null remark hides the whole buyer-message block; otherwise the block is
			// shown again.
			if (TextUtils.isEmpty(contentEntity.getRemark())) {
				liuyanLayout.setVisibility(View.GONE);
			} else {
				liuyanLayout.setVisibility(View.VISIBLE);
				liuyanTV.setText(contentEntity.getRemark()); // 买家留言
			}

			shopName.setText(parseString(contentEntity.getSuppliers_name(), "")); // 商家名称
			orderStatus.setText(parseString(contentEntity.getOrder_now_explain(), "")); // 订单状态

			ImageLoader.getInstance().displayImage(contentEntity.getSuppliers_headimg(),
					shopIamge);

			List<GoodsDetailBean.DataEntity.ContentEntity.GoodsEntity> goodsList = contentEntity
					.getGoods();

			// Only the first goods item is displayed. When its thumbnail is null or empty, no load
			// is started and goodsImage keeps whatever it already showed.
			String iamgePath = goodsList.get(0).getGoods_thumb();
			if(iamgePath != null && !"".equals(iamgePath)){
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以多少的比例显示
						.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.square_default_loadding_image)
						.showImageOnFail(R.drawable.square_default_loaderror_image).showImageOnLoading(R.drawable.square_default_loadding_image)
						.build();
				ImageLoader.getInstance().displayImage(iamgePath, goodsImage, options); 							}

			goodsName.setText(parseString(goodsList.get(0).getGoods_name(), "")); // 商品名称
			goodsPrices.setText(parseString(goodsList.get(0).getGoods_price(),""));

			goodsAttr.setText(parseString(goodsList.get(0).getGoods_attr(), "")); // 商品属性
			// The "x" prefix is added before formatting, so a quantity of 3 shows as "x3".
			goodsNum.setText(parseString("x" + goodsList.get(0).getGoods_number(), "")); // 购买数量

			// Shows recommend_integral unless it equals "0", in which case free_integral is shown.
			// For example, recommend "0" with free 50 gives "50", while recommend "120" gives
			// "120".
			integral.setText("0".equals(contentEntity.getFree_rules()
					.getRecommend_integral()) ? ""
					+ contentEntity.getFree_integral() : ""
					+ contentEntity.getFree_rules().getRecommend_integral()); // 累计购物积分
			degree.setText(parseString(contentEntity.getFree_rules().getActivity_top(), "")); // 累计活跃度
			endTime.setText(contentEntity.getFree_return_info()); // 使用时效
			// The amount gets a currency prefix, so 12.5 shows as "￥12.5".
			cash.setText(parseString("￥" + contentEntity.getFree_yuji_m(), "")); // 累计返现金额

			orderNum.setText(parseString(contentEntity.getOrder_sn(), "")); // 订单编号
			closingTime.setText(parseString(contentEntity.getOrder_time(), "")); // 成交时间

			GoodsDetailBean.DataEntity.ContentEntity.FreeRulesBean freeRulesBean = contentEntity
					.getFree_rules();

			bond.setText(parseString(freeRulesBean.getBzj(), "")); // 保证金

			// Formats R.string.amountpaid with the rule title and the shipping fee as its two
			// arguments.
			free_rulestitle.setText(getString(R.string.amountpaid,
							freeRulesBean.getTitle(),
							contentEntity.getShipping_fee()));
			// Concatenating with "" turns the box count into text, so setText(CharSequence) is
			// used and not the resource-id overload.
			package_total.setText(""+freeRulesBean.getPackage_total()); // 包裹箱数


			View mrfh_layout_line = findViewById(R.id.mrfh_layout_line);
			RelativeLayout mrfh_layout = (RelativeLayout) findViewById(R.id.mrfh_layout);

			TextView mrfh = (TextView) findViewById(R.id.mrfh);

			// An empty mrfh hides both the row and its divider. Nothing here makes them visible
			// again on a later reload.
			if(TextUtils.isEmpty(freeRulesBean.getMrfh())){
				mrfh_layout_line.setVisibility(View.GONE);
				mrfh_layout.setVisibility(View.GONE);

			}else{
				mrfh.setText(""+freeRulesBean.getMrfh());
			}
			term.setText(parseString(freeRulesBean.getFxsj(), "")); // 返现期限
			// A start value of "0" shows 未返 on the normal text colour. Any other value, null
			// included, shows 已返 on green. The activity-degree badge below follows the same rule
			// using start_activity_top.
			backIntegral
					.setText("0".equals(freeRulesBean.getStart()) ? "未返": "已返");
			backAactiveDegree.setText("0".equals(freeRulesBean
					.getStart_activity_top()) ? "未返": "已返");

			backIntegral
					.setBackgroundColor("0".equals(freeRulesBean.getStart()) ? getResources()
							.getColor(R.color.text_normal)
							: getResources().getColor(R.color.green));
			backAactiveDegree
					.setBackgroundColor("0".equals(freeRulesBean
							.getStart_activity_top()) ? getResources().getColor(
							R.color.text_normal) : getResources().getColor(
							R.color.green));

			if (contentEntity.getLogistics() != null) {
				logisticsName.setText(parseString(contentEntity.getLogistics()
						.getName(), "")); // 物流公司
				logisticsNum.setText(parseString(contentEntity.getLogistics()
						.getOrder(), "")); // 物流订单号
			}

			// Only a NullPointerException is caught here, so a missing piece leaves these fields
			// at their earlier values and the rest of the page still renders.
			try {
				phone = contentEntity.getSuppliers_tel() == null ? "" : parseString(contentEntity.getSuppliers_tel().toString(), "");

				this.order_sn = parseString(contentEntity.getOrder_sn(),"");
				pay_money = parseString(String.valueOf(contentEntity.getNeed_pay_money()), "");
				suppliersId = parseString(contentEntity.getSuppliers_id(), "");
				goods_id = parseString(contentEntity.getGoods().get(0).getGoods_id(), "");



				// Scans every handler entry and keeps non-empty descriptions for ids 19 and 2. If
				// an id repeats, the later entry overwrites the earlier one.
				if(contentEntity != null && contentEntity.getHandler() != null){
					for(int i=0; i<contentEntity.getHandler().size(); i++){
						if(contentEntity.getHandler().get(i).getDesc() != null&& !"".equals(contentEntity.getHandler().get(i).getDesc())){

							if(contentEntity.getHandler().get(i).getHeadlerId() == 19){
								desc = contentEntity.getHandler().get(i).getDesc();
							}else if(contentEntity.getHandler().get(i).getHeadlerId() == 2){
								descOk = contentEntity.getHandler().get(i).getDesc();
							}
						}
					}
				}
			}catch (NullPointerException n){
				n.printStackTrace();
			}


			// The status text is compared with string resources, not a code. Once these logistics
			// rows are hidden, no branch here shows them again.
			if (contentEntity.getOrder_now_explain().equals(getString(R.string.fahuo))
					|| contentEntity.getOrder_now_explain().equals(getString(R.string.fukuan))
					|| contentEntity.getLogistics() == null) { 							// 判断订单状态， 未发货， 未付款， 隐藏物流公司和物流单号
				logisticsNumLL.setVisibility(View.GONE);
				logisticsNameLL.setVisibility(View.GONE);
			}
			if (contentEntity.getOrder_now_explain().equals(getString(R.string.shouhuo))) {
				// The tracking header, its dividers and the tracking list become visible only when
				// the status equals the shouhuo string.
				logistics_tracking.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				wuliuStart.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);

			}

			//当添加数据后，判断listview 是否有数据，没有就隐藏自己，有数据显示自己
			if (contentEntity.getHandler() == null || contentEntity.getHandler().size() <= 0){
				// With no handlers the toolbar area is hidden; the next block shows it again when
				// handlers exist.
				gongjuLL.setVisibility(View.GONE);
			}
			//处理底部工具栏
			if (contentEntity.getHandler() != null && contentEntity.getHandler().size() > 0) {
				// The adapter receives the handler list and is refreshed.
				gongjuLL.setVisibility(View.VISIBLE);
				wuliuEnd.setVisibility(View.VISIBLE);
				horizonAdapter.setHardlercontentEntityList(contentEntity.getHandler());
				horizonAdapter.notifyDataSetChanged();

				// The height is set in a posted runnable so it runs after the view has taken the
				// new adapter data.
				horizonlistview.post(new Runnable() {
					@Override
					public void run() {
						Utils.setHorizontalListViewHight(horizonlistview);
					}
				});

				data = contentEntity.getHandler();
			}

			// 物流跟踪数据
			try {
				// Tracking rows go to the list adapter, and the list is then stretched to its full
				// content height.
				if (contentEntity.getLogistics() != null && contentEntity.getLogistics().getData() != null) {
					adapter.setLogisticsDatas(contentEntity.getLogistics().getData());
					setListViewHeight(listView);
				}

			}catch (NullPointerException n){
				n.printStackTrace();
			}

		} else { 							// 商品详情数据为空
			// The toast is shown after finish, so it remains visible while the screen closes.
			finish();
			ToastUtil.showToast(this, getString(R.string.shuju_exception));
		}
	}

	   /**
     * 动态设置ListView的高度
     * @param lView
     */
    private void setListViewHeight(ListView lView){
        // Without an adapter the height is left untouched.
        ListAdapter listAdapter = lView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built and measured with a zero spec, which means UNSPECIFIED, so it reports
        // its natural height. With dividers between rows, 3 rows of 80 px and a 2 px divider give
        // 240 + 2 × 2 = 244.
        for (int i = 0; i < lView.getCount(); i++) {
            //计算所有item的高度总和
            View listItem = listAdapter.getView(i, null, lView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lView.getLayoutParams();
        params.height = totalHeight + (lView.getDividerHeight() * (listAdapter.getCount()-1));
        lView.setLayoutParams(params);
    }

	/**
	 * Sends the action stored in service for this order. On ret 200 it shows the server's content
	 * text, fetches the detail again so the status and toolbar update, and sets result 200 for the
	 * caller.
	 */
	private void postHttpClint() {
		BaseStringRequest stringRequest = new BaseStringRequest(Method.POST,
				"http://shop-api.example/Public/supp/", new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						dismissProgressDialog();
						try {
							AllpurposeBean bean = new Gson().fromJson(response,
									AllpurposeBean.class);
							if (bean.getRet() == 200) {
								ToastUtil.showToast(
										TakeWithoutPayingDetailActivity.this,
										bean.getData().getContent());
								getGoodsDetail(Integer.valueOf(order_id));
								setResult(200);
							} else {
								// Errors from the server are shown through the application context
								// returned by UtilFunction, not this activity.
								ToastUtil.showToast(
										UtilFunction.getInstance().getContext(),
										bean.getMsg() == null ? "" : bean
												.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(TakeWithoutPayingDetailActivity.this, getString(R.string.data_error));
						}
					}
				}, new BaseErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgressDialog();
			}
		}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Adds service and order_id to the map supplied by the base request, then appends
				// the token last so the MD5 covers both.
				Map<String, String> map = super.getParams();
				map.put("service",service);
				map.put("order_id", order_id);
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(stringRequest);
	}

	/**
	 * Asks for confirmation first. The positive button then starts ACTION_CALL with a tel: URI,
	 * which dials directly and needs the CALL_PHONE permission.
	 */
	private void callToShop(final String tel) {
		IAlertDialog dialog = new IAlertDialog(this);
		dialog.setTitle(getString(R.string.promot));
		dialog.setMessage(getString(R.string.call));
		dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + tel));
				startActivity(intent);
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Routes taps on the chat entry, shop row, goods block and call row. Each branch relies on
		// fields set by the last applied detail reply.
		switch (v.getId()) {
			case R.id.chatToStorekeeperLayout: // 跟店主聊天
				// 当店主ID, 店主名称，店主头像有一个为空时，无法进行聊天操作
				if (TextUtils.isEmpty(supp_user_id) || "0".equals(supp_user_id))
					return;

				// The owner's name and avatar URL must also be non-empty. The user cache is
				// refreshed first so the chat screen shows that name and avatar.
				if (TextUtils.isEmpty(supp_user_id)
						|| TextUtils.isEmpty(supp_user_name)
						|| TextUtils.isEmpty(supp_user_headimg)) {
					return;
				}

				UserInfo storekeeperUserInfo = new UserInfo(supp_user_id, supp_user_name, Uri.parse(supp_user_headimg));
				RongIM.getInstance().refreshUserInfoCache(storekeeperUserInfo);
				RongIM.getInstance().startPrivateChat(this, supp_user_id, supp_user_name);
				break;
			case R.id.shop:
				// suppliersId is null if no detail has been applied yet.
				Intent intent = new Intent(this, StorekeeperActivity.class);
				intent.putExtra("suppliersId", suppliersId);
				startActivity(intent);
				break;
			case R.id.goods_info:
				// goods_id stays unset until a detail reply fills it, so an early tap only shows
				// the error toast.
				if(TextUtils.isEmpty(goods_id)){
					ToastUtil.showToast(this,getString(R.string.data_error));
					return;
				}
				Intent intent1 = new Intent(this,GoodDetailActivity.class);
				intent1.putExtra("id", goods_id);
				startActivity(intent1);
				break;
			case R.id.call:
				// An empty or unset phone makes this tap do nothing.
				if (phone != null && phone.length() > 0) {
					callToShop(phone);
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the handler id at the tapped position; data must already hold the list the
		// toolbar is showing.
		clickEventProcessing(data.get(position).getHeadlerId(),Integer.valueOf(order_id));


	}
	/**
	 * Handles handler ids 1, 2, 14, 16 and 19; any other id does nothing. One dialog is built per
	 * tap but shown only for ids 1, 2 and 19. Their positive buttons set service and call
	 * postHttpClint, so the request sends the action that was confirmed last.
	 */
	private void clickEventProcessing(int id,int order_id) {
		Intent intent = new Intent();
		IAlertDialog dialog = new IAlertDialog(this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
		switch(id){

			case 1://取消订单
				dialog.setMessage("确定取消订单?");

				dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						service = "Order.cancelOrder";
						postHttpClint();
					}
				});
				dialog.show();

				break;

			case 2://确认收货
				// service is set before the dialog opens and again on confirm. Dismissing the
				// dialog sends nothing.
				service = "Member.affirmReceived";
				// descOk comes from the handler entry with id 2 and is null when that entry had no
				// description.
				dialog.setMessage(descOk);
				dialog.setPositiveOnClickListener(new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						service = "Member.affirmReceived";
						postHttpClint();
					}
				});

				dialog.show();

				break;

			case 14://评价晒单
				intent.setClass(this,EvaluateWhiteFreeActivity.class);
				// Builds the evaluation payload from pageContent: the order id plus each goods
				// item's rec_id and thumbnail. It is passed under the key "dataWF".
				WhiteFreeListBean.Content content = new WhiteFreeListBean.Content();
				content.setOrder_id(pageContent.getOrder_id());
					if (pageContent.getGoods() != null && pageContent.getGoods().size() > 0) {
						List<WhiteFreeListBean.Content.Goods> goods = new ArrayList<>();
						for (int i = 0; i < pageContent.getGoods().size(); i++){
							WhiteFreeListBean.Content.Goods good = new WhiteFreeListBean.Content.Goods();
							good.setRec_id(pageContent.getGoods().get(i).getRec_id());
							good.setGoods_thumb(pageContent.getGoods().get(i).getGoods_thumb());
							goods.add(good);
						}
						content.setGoods(goods);
					}
					intent.putExtra("dataWF", content);

				// The request code brings the result back to onActivityResult, which reloads the
				// detail.
				startActivityForResult(intent, EVALUATE_ORDER_REQUEST_CODE);
				break;

			case 16://支付宝支付
				intent.setClass(this, PMActivity.class);
				// Opens the payment screen with payForm 2, the amount under the key
				// "package_total" and the order number.
				intent.putExtra("payForm",2);
				intent.putExtra("title", getString(R.string.alipay_shopping_title));
				intent.putExtra("package_total", pay_money);
				intent.putExtra("isPayOrder", true); // 此次请求为支付订单请求
				intent.putExtra("orderSn", order_sn);
				startActivity(intent);
				break;
			case 19://提前发货
				// The negative button is turned gray, and the message comes from the handler entry
				// with id 19.
				TextView no = dialog.getNegativeButton();
				no.setTextColor(getResources().getColor(R.color.gray));
				dialog.setMessage(desc);
				dialog.setPositiveOnClickListener(new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						service = "GoodsOrder.AdvanceGet";
						postHttpClint();
					}
				});

				dialog.show();
				// The title is cleared only after the dialog has been shown.
				dialog.setTitle(null);
				break;

			default:
				break;

		}
	}



	/**
	 * Only a result code of 200 from the evaluation screen triggers a reload; any other result is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200) {
			switch (requestCode) {
				case EVALUATE_ORDER_REQUEST_CODE:
					getGoodsDetail(Integer.valueOf(order_id)); 							// 异步更新
					break;

				default:
					break;
			}
		}
	}

}
