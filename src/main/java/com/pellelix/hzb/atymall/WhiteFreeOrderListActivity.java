/*
 * Shows a user's orders as two paged, pull-to-refresh lists, of which only one is visible at a
 * time. A top radio group sets tagkind: 1 shows the list fetched with the GoodsOrder.OrderList
 * service, and 2 shows the list fetched with Line.GetOrders. Both lists use one shared page
 * counter and are POSTed to the same endpoint with a token computed over the other parameters.
 * on_offDispose and refreshPageData choose which list to load from tagkind. Pull-up appends the
 * next page, pull-down or a filter change reloads page 1, and a failed page steps the counter
 * back. The two inner adapters build each row's action buttons from the order's handler list, and
 * tapping one either opens another screen or confirms and posts an order action, after which the
 * list reloads from page 1.
 */
package com.pellelix.hzb.atymall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.adapters.OffLineWhiteFreeListManageAdapter;
import com.pellelix.hzb.adapters.WhiteFreeListItemAdapter;
import com.pellelix.hzb.adapters.WhiteFreeListManageAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AllpurposeBean;
import com.pellelix.hzb.bean.CancelWhiteFreeBOBean;
import com.pellelix.hzb.bean.OffLineBookOrderListBean;
import com.pellelix.hzb.bean.WhiteFreeListBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.CircleImageView;
import com.pellelix.hzb.view.HorizontalListView;
import com.pellelix.hzb.view.IAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 白拿订单列表Activity
 * 
 */
public class WhiteFreeOrderListActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioButton rbBcall, rbBhrdyogas;
	private RadioGroup mianGroup;
	private RadioGroup onGroup, offGroup;
	private RadioButton offAllRB, onAllRB, onDeliveryRB, onJudgeRB, onTakeOverRB, onWaitPlayRB, offWaitPayMoneyRB, offDeliveryRB;
	private PullToRefreshListView onLineLV, offLineLV;
	/**
	 * Selects the visible list and its filter group: 1 for the first list and 2 for the second.
	 * Its starting value comes from the "tagkind" intent extra and defaults to 1; any other value
	 * makes on_offDispose and refreshPageData do nothing.
	 */
	private int tagkind = 1;
	private OffLineWFOrderBooKListAdapter offLineAdpter;
	private onLineWhiteFreeListAdapter onLineAdapter;
	/**
	 * Page counter shared by both lists. Pull-up increments it before requesting, and a failed or
	 * rejected page steps it back but never below 1: page 3 failing leaves 2, and page 1 failing
	 * stays 1.
	 */
	private int page = 1;
	/**
	 * Filter sent as order_status for the first list, while offorderStatus is sent as status for
	 * the second. Both are set by onCheckedChanged and keep their value when the user switches
	 * between lists.
	 */
	private String orderStatus = "0";
	private String offorderStatus = "0";
	/**
	 * After a page-1 load this field is replaced by the response's own list, which is then handed
	 * to the adapter, so the adapter and this field point to the same list that later pages are
	 * appended to.
	 */
	private List<WhiteFreeListBean.Content> onLineLsit = new ArrayList<>();
	/**
	 * This instance is never replaced, only cleared and refilled. The item click handler indexes
	 * it with position-1.
	 */
	private List<OffLineBookOrderListBean.Data.Content> offLineList = new ArrayList<>();
	private LinearLayout nullOrder;
	private final int EVALUATE_ORDER_REQUEST_CODE = 1001;
	private final int PAY_ORDER_REQUEST_CODE = 1002;
	private final int IS_REFLASH = 1003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData attaches listeners and adapters to
		// the views that initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_white_free_order_lsit);
		initView();
		initData();
	}

	/**
	 * 组件初始化
	 */
	private void initView() {
		tagkind = getIntent().getIntExtra("tagkind", 1);
		mianGroup = (RadioGroup) findViewById(R.id.rg_wtbol_group);
		rbBcall = (RadioButton) findViewById(R.id.rb_wtbol_call);
		rbBhrdyogas = (RadioButton) findViewById(R.id.rb_wtbol_hrdyogas);

		// onGroup holds the filter buttons for the first list and offGroup those for the second;
		// on_offDispose shows only the group matching tagkind.
		onGroup = (RadioGroup) findViewById(R.id.rg_whitefree_mainradio);
		onAllRB = (RadioButton) findViewById(R.id.btn_whitefree_all);
		onWaitPlayRB = (RadioButton) findViewById(R.id.btn_whitefree_play);
		offGroup = (RadioGroup) findViewById(R.id.rg_offline_whitefree_mainradio );
		offAllRB = (RadioButton) findViewById(R.id.btn_offline_whitefree_all);
		offWaitPayMoneyRB = (RadioButton) findViewById(R.id.btn_offline_whitefree_waitpaymoney);
		onDeliveryRB = (RadioButton) findViewById(R.id.btn_whitefree_delivery);
		onTakeOverRB = (RadioButton) findViewById(R.id.btn_whitefree_takeover);
		onJudgeRB = (RadioButton) findViewById(R.id.btn_whitefree_judge);

		onLineLV = (PullToRefreshListView) findViewById(R.id.lv_whitefree_list);
		offLineLV = (PullToRefreshListView) findViewById(R.id.lv_offline_whitefree_list);

		nullOrder = (LinearLayout) findViewById(R.id.ll_whitefree_null);

	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		setTitleWithBack("");

		// All three groups share one listener, and onCheckedChanged tells them apart only by the
		// id of the newly checked button.
		mianGroup.setOnCheckedChangeListener(this);
		onGroup.setOnCheckedChangeListener(this);
		offGroup.setOnCheckedChangeListener(this);

		onLineAdapter = new onLineWhiteFreeListAdapter(this);
		onLineLV.setAdapter(onLineAdapter);
		offLineAdpter = new OffLineWFOrderBooKListAdapter(this);
		offLineLV.setAdapter(offLineAdpter);
		
		onLineLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		onLineLV.setMode(PullToRefreshBase.Mode.BOTH);
		onLineLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshPageData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter moves forward before the request is sent, and the response or error
				// listeners step it back if the page is not accepted.
				++page;
				getOnLineWhiteTakeList(page);
			}
		});
		offLineLV.setMode(PullToRefreshBase.Mode.BOTH);
		offLineLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshPageData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				++page;
				getOffLineWhiteTakeList(page);
			}
		});
		offLineLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.e("position"+position);
				// The click position is offset by one from offLineList, so the first order arrives
				// as position 1. The order id and its formatted status are passed to the detail
				// screen.
				String order_id = offLineList.get(position-1).getOrder_id();
				String st = offLineList.get(position-1).getOstatus_formatted();
				Intent intent = new Intent();
				intent.setClass(WhiteFreeOrderListActivity.this,
						OffLineWhiteFreeBookOrderDetailsActivity.class);
				intent.putExtra("order_id", order_id);
				intent.putExtra("st", st);
				startActivity(intent);
			}
		});
		// Applies the tagkind read from the intent, selecting the matching top button and loading
		// page 1 of that list.
		on_offDispose();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		switch (id) {
		case R.id.btn_whitefree_all:
			orderStatus = "0";
			break;
		case R.id.btn_whitefree_play:
			orderStatus = "2";
			break;
		case R.id.btn_whitefree_delivery:
			orderStatus = "3";
			break;
		case R.id.btn_whitefree_takeover:
			orderStatus = "4";
			break;
		case R.id.btn_whitefree_judge:
			orderStatus = "6";
			break;
		case R.id.btn_offline_whitefree_all:
			offorderStatus = "0";
			break;
		case R.id.btn_offline_whitefree_waitpaymoney:
			offorderStatus = "2";
			break;
		case R.id.btn_offline_whitefree_waitback:
			offorderStatus = "1";
			break;
		case R.id.rb_wtbol_call:
			page = 1;
			tagkind = 1;
			on_offDispose();
			break;
		case R.id.rb_wtbol_hrdyogas:
			page = 1;
			tagkind = 2;
			on_offDispose();
			break;

		default:
			break;
		}

		on_offDispose();
	}

	/**
	 * Resets page to 1, shows the list and filter group for the current tagkind, hides the other
	 * pair, and requests the first page. The mianGroup.check call keeps the top selector in line
	 * with a tagkind that came from the intent.
	 */
	private void on_offDispose() {
		switch (tagkind) {
		case 1:
			page = 1;
			mianGroup.check(R.id.rb_wtbol_call);
			onLineLV.setVisibility(View.VISIBLE);
			offLineLV.setVisibility(View.GONE);
			offGroup.setVisibility(View.GONE);
			onGroup.setVisibility(View.VISIBLE);

			getOnLineWhiteTakeList(page);
			break;
		case 2:
			page = 1;
			mianGroup.check(R.id.rb_wtbol_hrdyogas);
			offLineLV.setVisibility(View.VISIBLE);
			onLineLV.setVisibility(View.GONE);
			getOffLineWhiteTakeList(page);
			offGroup.setVisibility(View.VISIBLE);
			onGroup.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 200) {
			return;
		}
		switch (requestCode){
			case EVALUATE_ORDER_REQUEST_CODE:
				page = 1;
				getOnLineWhiteTakeList(page);
				break;
			case IS_REFLASH:
				refreshPageData();
				break;
		}
	}
	/**
	 * Resets the counter to 1 and, when no network is available, ends the pull-down animation of
	 * the current list without sending a request, so the spinner does not stay on screen.
	 */
	private void refreshPageData(){
		page = 1;
		switch (tagkind) {
			case 1:
				if (!UtilFunction.getInstance().isNetWorkAvailable()){
					onLineLV.onRefreshComplete();
					return;
				}
				getOnLineWhiteTakeList(page);
				break;
			case 2:
				if (!UtilFunction.getInstance().isNetWorkAvailable()){
					offLineLV.onRefreshComplete();
					return;
				}
				getOffLineWhiteTakeList(page);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Runs when this screen is left, not when a configuration change recreates it. It brings an
		// existing MainActivity to the front and finishes anything above it instead of creating a new one.
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!isChangingConfigurations()) {
			startActivity(intent);
		}
		super.onDestroy();
	}

	/**
	 * POSTs a request for one page of the first list. A ret of 200 hides the empty view and
	 * appends when pageNum > 1 or replaces the list on page 1. A 420 on page 1 empties the list
	 * and shows the empty view. Any other ret steps the counter back and shows the server message.
	 * An exception while parsing or applying the response is only printed.
	 */
	private void getOnLineWhiteTakeList(final int pageNum) {
		BaseStringRequest request = new BaseStringRequest(
				Request.Method.POST, "https://api.shop.example/Public/supp/",
				new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						LogUtils.e("response" + response);
						// The progress dialog and refresh state are cleared before parsing, so
						// they end even if the body cannot be parsed.
						dismissProgressDialog();
						stopLoaddingMore();
						try {
							WhiteFreeListBean itemBean = new Gson().fromJson(
									response, WhiteFreeListBean.class);
							if (itemBean.getRet() == 200) {
								nullOrder.setVisibility(View.GONE);
								if (pageNum > 1) {
									onLineLsit.addAll(itemBean.getData()
											.getContent());
									onLineAdapter
											.setWhiteFreeList(onLineLsit);
									onLineAdapter.notifyDataSetChanged();
								} else {
									onLineLsit.clear();
									// The old list is cleared and then dropped, and the response's
									// list becomes both this field and the adapter's data.
									onLineLsit = itemBean.getData()
											.getContent();
									onLineAdapter
											.setWhiteFreeList(onLineLsit);
									onLineAdapter.notifyDataSetChanged();
								}
							} else if (itemBean.getRet() == 420 && pageNum == 1) {
								onLineLsit.clear();
								onLineAdapter.setWhiteFreeList(onLineLsit);
								onLineAdapter.notifyDataSetChanged();
								nullOrder.setVisibility(View.VISIBLE);
							} else {
								page = page - 1 >= 1 ? page - 1 : 1;
								ToastUtil.showToast(UtilFunction.getInstance()
										.getContext(), itemBean.getMsg() == null ? ""
										: itemBean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissProgressDialog();
						stopLoaddingMore();
						super.onErrorResponse(error);
						// A network or HTTP error also undoes the pull-up increment, so the next
						// pull-up asks for the same page again.
						page = page - 1 >= 1 ? page - 1 : 1;
					}
				}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The token is computed from the map as it stands at that moment, so every
				// parameter it should cover has to be put before it.
				Map<String, String> params = super.getParams();
				params.put("service", "GoodsOrder.OrderList");
				// Requests pages of 10 items; page_now is the 1-based page number passed in.
				params.put("page_now", pageNum + "");
				params.put("order_status", orderStatus);
				params.put("page_size", "10");
				params.put("order_type", "");
				params.put("token",
						UtilFunction.getInstance().calParamsMD5(params));
				LogUtils.i("params is " + params.toString());
				return params;
			}
		};
		if (this != null && !this.isFinishing()) {
		}
		// Each response and error listener dismisses this dialog, so it is paired with every
		// request sent from here.
		showProgressDialog(null);
		// The request is tagged with the activity, which Volley's RequestQueue.cancelAll(tag) can
		// use to drop all such requests together.
		request.setTag(this);
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * Same flow as the first list's loader, but with the Line.GetOrders service and page, num,
	 * type and status parameters. A page-1 load clears and refills the existing offLineList
	 * instead of replacing it, and a 420 on page 1 hides this list view as well as showing the
	 * empty view.
	 */
	private void getOffLineWhiteTakeList(final int pageNum) {
		BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
				"https://api.shop.example/Public/supp/", new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						LogUtils.e("response-offline" + response);
						stopLoaddingMore();
						dismissProgressDialog();
						try {
							OffLineBookOrderListBean itemBean = new Gson()
									.fromJson(response,
											OffLineBookOrderListBean.class);
							if (itemBean.getRet() == 200) {
								nullOrder.setVisibility(View.GONE);
								if (pageNum > 1) {
									offLineList.addAll(itemBean.getData()
											.getContent());
									offLineAdpter
											.setOrderBookList(offLineList);
									offLineAdpter.notifyDataSetChanged();
								} else {
									offLineList.clear();
									offLineList.addAll(itemBean.getData()
											.getContent());
									offLineAdpter
											.setOrderBookList(offLineList);
									offLineAdpter.notifyDataSetChanged();
								}
							} else if (itemBean.getRet() == 420 && pageNum == 1) {
								offLineList.clear();
								offLineAdpter.notifyDataSetChanged();
								// Hidden here and made visible again by on_offDispose when tagkind
								// is 2.
								offLineLV.setVisibility(View.GONE);
								nullOrder.setVisibility(View.VISIBLE);
							} else {
								page = page - 1 >= 1 ? page - 1 : 1;
								ToastUtil.showToast(UtilFunction.getInstance()
										.getContext(), itemBean.getMsg() == null ? ""
										: itemBean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						stopLoaddingMore();
						dismissProgressDialog();
						super.onErrorResponse(error);
						page = page - 1 >= 1 ? page - 1 : 1;
					}
				}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = super.getParams();
				params.put("service", "Line.GetOrders");
				params.put("page", pageNum + "");
				LogUtils.e("test-page---" + pageNum);
				params.put("num", "10");
				params.put("type", "1");
				params.put("status", offorderStatus);
				params.put("token",
						UtilFunction.getInstance().calParamsMD5(params));
				LogUtils.i("params is " + params.toString());
				return params;
			}
		};
		if (this != null && !this.isFinishing()) {
		}
		showProgressDialog(null);
		request.setTag(this);
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * 停止加载
	 */
	private void stopLoaddingMore() {
		if (onLineLV.isRefreshing()) {
			onLineLV.onRefreshComplete();
		}
		if (offLineLV.isRefreshing()) {
			offLineLV.onRefreshComplete();
		}
	}

	/**
	 * 线上白拿订单适配器
	 */
	public class onLineWhiteFreeListAdapter extends BaseAdapter {
		private List<WhiteFreeListBean.Content> guessList = null;
		private Context context;
		private String service;

		public onLineWhiteFreeListAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Creates an empty list on first access, so getCount returns 0 before any data has been
		 * set.
		 */
		public List<WhiteFreeListBean.Content> getWhiteFreeList() {
			if (guessList == null) {
				guessList = new ArrayList<WhiteFreeListBean.Content>();
			}
			return guessList;
		}

		/**
		 * Keeps the caller's reference, which is why items appended to onLineLsit appear after
		 * notifyDataSetChanged without setting the list again.
		 */
		public void setWhiteFreeList(List<WhiteFreeListBean.Content> guessList) {
			this.guessList = guessList;
		}

		@Override
		public int getCount() {
			return getWhiteFreeList().size();
		}

		@Override
		public Object getItem(int position) {
			return getWhiteFreeList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			LogUtils.i("adapter data size is " + getCount());
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			List<String> list = new ArrayList<>();
			// A null entry is reported by printing a stack trace built here, and nothing is
			// rethrown.
			final WhiteFreeListBean.Content bean = guessList.get(position);
			if (bean == null) {
				Exception exception = new Exception(
						"hot task gridview getview exception", new Throwable(
								"adapter data at" + position + "is null"));
				try {
					throw exception;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			final ViewHolder holder;
			// Views are inflated once per recycled row and their children are cached in a
			// ViewHolder stored as the row's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_whitefree_item, null, false);
				holder = new ViewHolder();
				holder.tv_whitefree_shopper = (TextView) convertView
						.findViewById(R.id.tv_whitefree_shopper);
				holder.tv_whitefree_shopperimg = (CircleImageView) convertView
						.findViewById(R.id.tv_whitefree_shopperimg);
				holder.tv_whitefree_shopper_mark = (TextView) convertView
						.findViewById(R.id.tv_whitefree_shopper_mark);
				holder.lv_show = (ListView) convertView
						.findViewById(R.id.lv_show);
				holder.horizon_listview = (HorizontalListView) convertView
						.findViewById(R.id.horizon_listview);
				holder.ll_whitefree_addview = (LinearLayout) convertView
						.findViewById(R.id.ll_whitefree_addview);
				holder.tv_whitefree_remaintime = (TextView)convertView.findViewById(R.id.tv_whitefree_remaintime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_whitefree_shopper.setText(bean.getSuppliers_name() + " ");
			// The supplier id is stored on the view's tag and read back on click.
			// StorekeeperActivity opens only when the tag's string form is neither empty nor "0".
			holder.tv_whitefree_shopper.setTag(bean.getSuppliers_id());
			holder.tv_whitefree_shopper
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty("" + v.getTag())
									&& !"0".equals("" + v.getTag())) {
								Intent it = new Intent(WhiteFreeOrderListActivity.this,
										StorekeeperActivity.class);
								it.putExtra("suppliersId", "" + v.getTag());
								startActivity(it);
							}
						}
					});
			List<WhiteFreeListBean.Content.Goods> goodsbean = bean.getGoods();
			final List<WhiteFreeListBean.Content.Handler> handlerbean = bean
					.getHandler();

			// A new goods adapter is created on every bind, and its data is set before the height
			// helper runs, so the nested list is measured with its goods already in place.
			WhiteFreeListItemAdapter itemAdapter = new WhiteFreeListItemAdapter(
					context);
			holder.lv_show.setAdapter(itemAdapter);
			itemAdapter.setOrderBookList(goodsbean);

			holder.lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int positionhl, long id) {
					Intent intent = new Intent(WhiteFreeOrderListActivity.this, TakeWithoutPayingDetailActivity.class);
					// The extra named "orderStatus" carries the order id, and the detail screen is
					// opened with IS_REFLASH so that a 200 result reloads the list.
					intent.putExtra("orderStatus", bean.getOrder_id());
					startActivityForResult(intent, IS_REFLASH);
				}
			});
			Utils.setListViewHeightBasedOnChildren(holder.lv_show);
			holder.tv_whitefree_shopper_mark.setText(parseString(
					bean.getOrder_status(), ""));
			// While the supplier head is loading, or if it fails to load, the default user head
			// image is shown.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.user_head_default)
					.showImageOnLoading(R.drawable.user_head_default)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.build();
			ImageLoader.getInstance().displayImage(
					bean.getSuppliers_headimg(), holder.tv_whitefree_shopperimg,
					options);

			WhiteFreeListManageAdapter shoppegridViewAdapter = new WhiteFreeListManageAdapter(
					context);
			holder.horizon_listview.setAdapter(shoppegridViewAdapter);
			shoppegridViewAdapter.setHardlerlist(handlerbean);
			Utils.setHorizontalListViewHight(holder.horizon_listview);
			shoppegridViewAdapter.notifyDataSetChanged();
			
			// Shown only when both values are present. The row displays their difference, so
			// "5000" and "3200" give 1800 passed to UtilFunction.formatSecond, and a difference of
			// 0 or less shows the ended text. Non-numeric strings make Long.parseLong throw
			// NumberFormatException.
			if(bean.getE() != null && bean.getN() != null){
				holder.tv_whitefree_remaintime.setVisibility(View.VISIBLE);
				Long retime = Long.parseLong(bean.getE())-Long.parseLong(bean.getN());
				if(retime > 0){
					holder.tv_whitefree_remaintime.setText("剩余:  " +  UtilFunction.formatSecond(String.valueOf(retime)));
				}else{
					holder.tv_whitefree_remaintime.setText("已经结束");
				}				
			}
			else{
				holder.tv_whitefree_remaintime.setVisibility(View.GONE);
			}
			  

			holder.horizon_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,View view, int positionhl, long id) {
							// The handler's id, parsed to an int, picks the action in gotoDo, and
							// positionhl indexes the same handler list for its description.
							gotoDo(Integer.parseInt(handlerbean.get(
									positionhl).getHeadlerId()),bean.getOrder_id(),bean.getSuppliers_id(),positionhl,bean);
						}
					});
			return convertView;
		}

		/**
		 * Dispatches on the handler id. Ids 1, 2 and 19 first ask for confirmation and then post
		 * an order action, 8 posts without asking, and 3, 7, 14 and 16 open other screens with
		 * order data. Any other id does nothing.
		 */
		private void gotoDo(int tag, String orderId, String suppliers_id, int p, final WhiteFreeListBean.Content bean) {
			Intent intent = new Intent();
			final IAlertDialog dialog = new IAlertDialog(
					WhiteFreeOrderListActivity.this,
					IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
			switch (tag) {
			case 1:
				dialog.setMessage("确定取消订单?");
				dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// postHttpClint reads this field inside getParams, so it must be
								// assigned before that call.
								service = "Order.cancelOrder";
								postHttpClint(bean);
							}
						});
				dialog.show();
				break;
			case 2://确认收货
				// The handler's own description is used as the dialog text when present, otherwise
				// a fixed message.
				String messDesc= bean.getHandler().get(p).getDesc() == null ?
						"确认收货后，系统将返还一定数量的积分到您账户。":bean.getHandler().get(p).getDesc();
				dialog.setMessage(messDesc);
				dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						service = "Member.affirmReceived";
						postHttpClint(bean);
					}
				});
				dialog.show();
				break;
			case 3:
				intent.setClass(WhiteFreeOrderListActivity.this,
						CouldReturnOfGoodsActivity.class);
				intent.putExtra("order_id", orderId);
				context.startActivity(intent);
				break;
			case 7:
				intent.setClass(WhiteFreeOrderListActivity.this,
						LogisListGVActivity.class);
				intent.putExtra("order_id", bean.getInvoice_no());
				intent.putExtra("id", bean.getShipping_id());
				startActivity(intent);
				break;
			case 8://确认发货
				service = "Order.deliver";
				postHttpClint(bean);
				break;
			case 14:
				intent.setClass(WhiteFreeOrderListActivity.this,
						EvaluateWhiteFreeActivity.class);
				intent.putExtra("dataWF", bean);
				// Opened for a result, so a 200 result from the evaluation screen reloads page 1
				// of this list through onActivityResult.
				startActivityForResult(intent, EVALUATE_ORDER_REQUEST_CODE);
				break;
			case 16:
				intent.setClass(WhiteFreeOrderListActivity.this,
						PMActivity.class);
				// The payment screen receives the amount to pay, the order number and a payForm of
				// 2.
				intent.putExtra("payForm", 2);
				intent.putExtra("package_total", bean.getNeed_pay_money());
				intent.putExtra("title",
						getString(R.string.alipay_shopping_title));
				intent.putExtra("isPayOrder", true);
				intent.putExtra("orderSn", bean.getOrder_sn());
				startActivity(intent);
				break;
			case 19:
				String messDescno= bean.getHandler().get(p).getDesc() == null ?
						"取消白拿将扣除货款，返还剩余保证金到您账户。":bean.getHandler().get(p).getDesc();
				dialog.setMessage(messDescno);
				dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						service = "GoodsOrder.AdvanceGet";
						postHttpClint(bean);
					}
				});
				dialog.show();
				break;
			}
		}
		/**
		 * Posts the order action named by service together with the order and supplier ids and a
		 * token. On ret 200 it shows the returned content and reloads page 1 of the first list.
		 * Otherwise it shows the server message, and a parse failure shows the data_error string.
		 */
		private void postHttpClint(
				final WhiteFreeListBean.Content bean) {
			BaseStringRequest stringRequest = new BaseStringRequest(
					Request.Method.POST, "https://api.shop.example/Public/supp/",
					new BaseResponseListener() {
						@Override
						public void onResponse(String response) {
							super.onResponse(response);
							dismissProgressDialog();
							try {
								AllpurposeBean allbean = new Gson().fromJson(
										response, AllpurposeBean.class);
								if (allbean.getRet() == 200) {
									ToastUtil.showToast(context, allbean.getData().getContent());
									page = 1;
									getOnLineWhiteTakeList(page);
								} else {
									ToastUtil.showToast(UtilFunction
											.getInstance().getContext(),
											allbean.getMsg() == null ? "" : allbean
													.getMsg());		
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.showToast(context, context.getString(R.string.data_error));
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
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> params = super.getParams();
					params.put("service", service);
					params.put("order_id", bean.getOrder_id());
					params.put("suppliers_id", bean.getSuppliers_id());
					params.put("token",
							UtilFunction.getInstance().calParamsMD5(params));
					return params;
				}
			};
			showProgressDialog(null);
			// Unlike the list loaders, this request is not tagged and is queued through the
			// adapter's context.
			VolleyUtil.getQueue(context).add(stringRequest);
		}

		private class ViewHolder {
			public CircleImageView tv_whitefree_shopperimg;
			public TextView tv_whitefree_shopper, tv_whitefree_shopper_mark, tv_whitefree_remaintime;
			public ListView lv_show;
			public HorizontalListView horizon_listview;
			public LinearLayout ll_whitefree_addview;
		}
	}

	/**
	 * 线下白拿订单适配器
	 */
	public class OffLineWFOrderBooKListAdapter extends BaseAdapter {

		private Context context = null;
		private List<OffLineBookOrderListBean.Data.Content> orderbookList = null;

		public OffLineWFOrderBooKListAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Lazily creates an empty list, so the adapter reports 0 rows until setOrderBookList is
		 * called.
		 */
		public List<OffLineBookOrderListBean.Data.Content> getOrderBook() {
			if (orderbookList == null) {
				orderbookList = new ArrayList<OffLineBookOrderListBean.Data.Content>();
			}
			return orderbookList;
		}

		public void setOrderBookList(
				List<OffLineBookOrderListBean.Data.Content> orderbookList) {
			this.orderbookList = orderbookList;
		}

		@Override
		public int getCount() {
			getOrderBook().size();
			return getOrderBook().size();
		}

		@Override
		public Object getItem(int position) {
			return getOrderBook().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			LogUtils.i("adapter data size is " + getCount());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final OffLineBookOrderListBean.Data.Content bean = getOrderBook()
					.get(position);
			if (getOrderBook() == null) {
				Exception exception = new Exception(
						"hot task gridview getview exception", new Throwable(
								"adapter data at" + position + "is null"));
				try {
					throw exception;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater
						.from(context)
						.inflate(
								R.layout.activity_offline_whitefreebo_item_children,
								null, false);
				holder.img_orderbook_pic = (CircleImageView) convertView
						.findViewById(R.id.img_wfolbo_head_pic);
				holder.tv_wfolbo_head_name = (TextView) convertView
						.findViewById(R.id.tv_wfolbo_head_name);
				holder.tv_wfolbo_head_time = (TextView) convertView
						.findViewById(R.id.tv_wfolbo_head_time);
				holder.tv_olbod_head_money = (TextView) convertView
						.findViewById(R.id.tv_olbod_head_money);
				holder.tv_wfolbo_head_zt = (TextView) convertView
						.findViewById(R.id.tv_wfolbo_head_zt);
				holder.manage_horizon_listview = (HorizontalListView) convertView.findViewById(R.id.manage_horizon_listview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The head image is a square one sixth of the screen width after three normal margins:
			// a 1080 px screen with 30 px margins gives (1080 - 90) / 6 = 165 px per side.
			DisplayMetrics metric = context.getResources().getDisplayMetrics();
			int imgWidth = (metric.widthPixels
					- (context
							.getResources()
							.getDimensionPixelSize(R.dimen.view_normal_margin) * 3)) / 6;

			holder.img_orderbook_pic.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
			// A null or empty head URL shows the shop placeholder background, and only a non-empty
			// URL is loaded through ImageLoader.
			if (bean.getSuppliers_head_img() == null) {
				holder.img_orderbook_pic
						.setBackgroundResource(R.drawable.mall_shoppe_name);
			} else {
				if (bean.getSuppliers_head_img().equals("")) {
					holder.img_orderbook_pic
							.setBackgroundResource(R.drawable.mall_shoppe_name);
				} else {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnFail(
									R.drawable.square_default_loaderror_image)
							.showImageOnLoading(
									R.drawable.square_default_loadding_image)
							.resetViewBeforeLoading(true).cacheOnDisk(true)
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.cacheInMemory(true).build();
					ImageLoader.getInstance().displayImage(
							bean.getSuppliers_head_img(),
							holder.img_orderbook_pic, options);
				}
			}
			// The action strip is shown only when the order has a handler list, and it gets a new
			// adapter sized to its items on each bind.
			if (bean.getHandler() != null) {
				holder.manage_horizon_listview.setVisibility(View.VISIBLE);
				OffLineWhiteFreeListManageAdapter ofwfAdpter = new OffLineWhiteFreeListManageAdapter(
						getApplicationContext()) ;
				holder.manage_horizon_listview.setAdapter(ofwfAdpter);
				ofwfAdpter.setHardlerlist(bean.getHandler());
				Utils.setHorizontalListViewHight(holder.manage_horizon_listview);
			}else{
				holder.manage_horizon_listview.setVisibility(View.GONE);
			}

			holder.manage_horizon_listview .setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							// The handler id chooses the action in gotoDoNext, and the formatted
							// deposit is passed on as the amount to pay.
							gotoDoNext(
									Integer.parseInt(bean.getHandler()
											.get(position).getHeadlerId()),
									bean.getOrder_id(),
									bean.getFree_cash_deposit_formatted(),
									bean.getOrder_sn());
						}
					});
			holder.tv_wfolbo_head_name.setText(bean.getSuppliers_name());
			holder.tv_wfolbo_head_time.setText(bean.getAdd_date());
			holder.tv_olbod_head_money.setText(bean
					.getFree_cash_deposit_formatted());
			holder.tv_wfolbo_head_zt.setText(bean.getOstatus_formatted());

			return convertView;
		}

		/**
		 * 支付
		 * 
		 * @param getPay_money
		 *            支付金额
		 */
		private void toPayOrder(String getPay_money, String getOrder_sn) {
			Intent intent = new Intent();
			// 跳转支付页面
			intent.setClass(WhiteFreeOrderListActivity.this, PMActivity.class);
			intent.putExtra("count", getPay_money);
			intent.putExtra("title", getString(R.string.alipay_shopping_title));
			intent.putExtra("isPayOrder", true);
			if (tagkind == 2) {
				intent.putExtra("isOffline", true);
				intent.putExtra("orderType", 3);
			} else {
				intent.putExtra("orderType", 1);
			}
			intent.putExtra("orderSn", getOrder_sn);
			startActivityForResult(intent, PAY_ORDER_REQUEST_CODE);
		}

		/**
		 * Id 1 asks for confirmation before cancelling through toCanleOrderBook, id 2 goes
		 * straight to payment, and any other id is ignored.
		 */
		public void gotoDoNext(int tag, final String orderId,
				final String moeny, final String orderSn) {
			final IAlertDialog dialog = new IAlertDialog(
					WhiteFreeOrderListActivity.this,
					IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
			switch (tag) {
			case 1:
				dialog.setMessage("确定取消订单?");
				dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						toCanleOrderBook(orderId);
					}
				});
				dialog.show();
				break;
			case 2:
				toPayOrder(moeny, orderSn);
				break;
			}
		}

		/**
		 * 提前取消
		 * 
		 * @param order_id
		 *            订单ID
		 */
		private void toCanleOrderBook(final String order_id) {
			BaseStringRequest request = new BaseStringRequest(
					Request.Method.POST, "https://api.shop.example/Public/supp/",
					new BaseResponseListener() {
						@Override
						public void onResponse(String response) {
							super.onResponse(response);
							LogUtils.e("getCanleOrderBook" + response);
							dismissProgressDialog();
							try {
								CancelWhiteFreeBOBean bean = new Gson()
										.fromJson(response,
												CancelWhiteFreeBOBean.class);
								if (bean.getRet() == 200) {
									page = 1;
									getOffLineWhiteTakeList(page);
									ToastUtil
											.showToast(UtilFunction
													.getInstance().getContext(),
													bean.getMsg() == null ? "订单提前取消成功"
															: bean.getData().getContent().getDesc());
								} else {
									ToastUtil
											.showToast(UtilFunction
													.getInstance().getContext(),
													bean.getMsg() == null ? ""
															: bean.getMsg());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new BaseErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							dismissProgressDialog();
							super.onErrorResponse(volleyError);
						}
					}, null) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> params = super.getParams();
					params.put("service", "Line.CleOrder");
					params.put("order_id", order_id);
					params.put("token",
							UtilFunction.getInstance().calParamsMD5(params));
					LogUtils.i("params is " + params.toString());
					return params;
				}
			};
			showProgressDialog(null);
			request.setTag(this);
			VolleyUtil.getQueue(context).add(request);
		}

		/**
		 * Caches the row's child views so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			public CircleImageView img_orderbook_pic;
			public TextView tv_wfolbo_head_name, tv_wfolbo_head_time,
					tv_olbod_head_money, tv_wfolbo_head_zt;
			public HorizontalListView manage_horizon_listview;
		}
	}

}
