/*
 * Shows a paged, pull-to-refresh list of collection entries fetched from the server, each with a
 * countdown. mode, read from the fragment arguments, is sent as the request type and given to the
 * adapter, and only mode 1 runs the countdown. getServerData posts the page, a page size of 20 and
 * the type. It replaces contentList for page 1 or appends to it for later pages, then hands the
 * list to the adapter and restarts the timer. The timer ticks once a second on a background
 * thread, decrementing remain_time under listLock. It posts to UIHandler, which redraws the list
 * on the main thread, or stops the timer once no countdown is left. Tapping an entry opens a
 * detail screen, and a result of 200 from it reloads page 1.
 */
package com.pellelix.hzb.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.MyNewRedCollectionDetailActivity;
import com.pellelix.hzb.activity.MyRedCollectionDetailActivity;
import com.pellelix.hzb.adapters.MyRedCollectionAdapter;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MyCollectionListBean;
import com.pellelix.hzb.bean.MyCollectionListBean.MyCollectionContent;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyRedCollectionListFragment extends BaseFragment {

	private View view;
	private ListView listView;
	private MyRedCollectionAdapter adapter;
	/**
	 * The page last requested, counted from 1. Pull-up increments it before fetching, and every
	 * failure steps it back by one, never below 1.
	 */
	private int pageNum = 1;
	private List<MyCollectionContent> contentList;
	/**
	 * Guards contentList between the timer thread, which iterates and edits it, and the main
	 * thread, which replaces or extends it in the response handler.
	 */
	private final Object listLock = new Object();
	private PullToRefreshListView refreshListView;
	private LinearLayout pageContent;
	private int mode;
	private TextView reLoadData;

	private ScheduledExecutorService timer;
	/**
	 * Message codes passed from TimerTask to UIHandler: 11 redraws the list and 12 shuts the timer
	 * down.
	 */
	private final int MINUS_TIMER_HANDLER_WHAT = 11;
	private final int STOP_TIMER_HANDLER_WHAT = 12;
	private UIHandler handler = new UIHandler(this);

	/**
	 * The handler is static and holds the fragment only weakly, so queued messages do not keep the
	 * fragment reachable; a message that arrives after the fragment is collected is dropped.
	 */
	public static class UIHandler extends Handler {
		private WeakReference<MyRedCollectionListFragment> reference;

		public UIHandler(MyRedCollectionListFragment fragment) {
			reference = new WeakReference<MyRedCollectionListFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyRedCollectionListFragment fragment = reference.get();
			if (fragment == null) {
				return;
			}
			if (msg.what == fragment.MINUS_TIMER_HANDLER_WHAT) {
				fragment.adapter.notifyDataSetChanged();
			} else if (msg.what == fragment.STOP_TIMER_HANDLER_WHAT) {
				fragment.stopTimer();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view was already built in onCreate, so only a fetch is needed here, and only when
		// the page is visible; hidden pages fetch later through setUserVisibleHint.
		if (getUserVisibleHint()) {
			getServerData(pageNum, mode);
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated in onCreate instead of onCreateView, so every call to onCreateView returns the
		// same view and keeps the list state it holds.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_myspread, null);
		initViews();
	}

	private void startTimer() {
		// Only mode 1 counts down. stopTimer runs first so that a second response never leaves two
		// executors ticking. The first tick runs at once (delay 0), then one follows every second.
		if (mode == 1) {
			stopTimer();
			timer = Executors.newSingleThreadScheduledExecutor();
			timer.scheduleAtFixedRate(new TimerTask(), 0, 1, TimeUnit.SECONDS);
			LogUtils.d("MyRedCollectionListFragment timer startted");
		}
	}

	private void stopTimer() {
		// timer is set to null after shutdown, so startTimer and stopTimer can be called any
		// number of times in any order.
		if (timer != null && !timer.isShutdown()) {
			timer.shutdown();
			timer = null;
		}
		LogUtils.d("MyRedCollectionListFragment timer stopped");
	}

	private class TimerTask implements Runnable {
		@Override
		public void run() {
			synchronized (listLock) {
			if (contentList != null) {
				boolean hasPrice = false;
				for (int i = 0; i < contentList.size(); i++) {
					// Each tick takes one second off every positive remain_time, and hasPrice
					// records whether any item was still counting. For example, items at 3, 0 and
					// 1 become 2, 0 and 0, and hasPrice is true for that tick.
					if (contentList.get(i).getRemain_time() > 0) {
						contentList.get(i).setRemain_time(
								contentList.get(i).getRemain_time() - 1);
						hasPrice = true;
					}
					// Items from one row above the first visible position down to the last visible
					// one are flagged for a timer redraw.
					if (i >= listView.getFirstVisiblePosition() - 1
							&& i <= listView.getLastVisiblePosition()) {
						contentList.get(i).setTimerRefresh(true);
					} else {// 当View在ListView未显示的时候，把它的图片加载标志改为false
						contentList.get(i).setImageInited(false);
					}
				}
				Message msg = handler.obtainMessage();
				// When no item had time left on this tick, the main thread is told to stop the
				// timer instead of redrawing.
				if (!hasPrice) {
					msg.what = STOP_TIMER_HANDLER_WHAT;
				} else {
					msg.what = MINUS_TIMER_HANDLER_WHAT;
				}
				handler.sendMessage(msg);
			}
			}

		}
	}

	private void initViews() {
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.mytask_pull_refresh_list);
		reLoadData = (TextView) view.findViewById(R.id.tv_reload_data);
		pageContent = (LinearLayout) view.findViewById(R.id.ll_page_content);
		listView = refreshListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight((int) getActivity().getResources().getDimension(R.dimen.view_normal_margin));
		// Defaults to 1 when the argument is absent, which also turns on the countdown timer.
		mode = getArguments().getInt("mode", 1);
		adapter = new MyRedCollectionAdapter(getActivity(), mode);
		contentList = new ArrayList<MyCollectionListBean.MyCollectionContent>();
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
		// both are handled by the listener below.
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setAdapter(adapter);
		reLoadData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reLoadData.setVisibility(View.GONE);
				pageNum = 1;
				getServerData(pageNum, mode);
			}
		});
		refreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNum = 1;
						getServerData(pageNum, mode);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNum++;
						getServerData(pageNum, mode);
					}
				});
		refreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position counts one row ahead of contentList, so position 1 maps to
				// index 0. Positions past the end of the list, and entries without an order id,
				// show a data-error toast.
				int itemPosition = position - 1;
				if (contentList == null || contentList.size() <= itemPosition
						|| contentList.get(itemPosition) == null
						|| contentList.get(itemPosition).getOrder_id() == null) {
					ToastUtil.showToast(getActivity(),
							getString(R.string.data_error));
				} else {
					// Entries whose activity field is "6" open MyNewRedCollectionDetailActivity
					// and all others open MyRedCollectionDetailActivity; both use request code
					// 100, which onActivityResult checks.
					if (TextUtils.equals(
							contentList.get(itemPosition).getActivity(), "6")) {
						Intent intent = new Intent(getActivity(),
								MyNewRedCollectionDetailActivity.class);
						intent.putExtra("id", contentList
								.get(itemPosition).getOrder_id());
						startActivityForResult(intent, 100);
					} else {
						Intent intent = new Intent(getActivity(),
								MyRedCollectionDetailActivity.class);
						intent.putExtra("id", contentList.get(itemPosition)
								.getOrder_id());
						startActivityForResult(intent, 100);
					}

				}
			}

		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A fetch starts on becoming visible only while still on page 1, so returning to a tab
		// that has loaded further pages keeps its list. getActivity is null before the fragment is
		// attached, and then the fetch is skipped.
		if (isVisibleToUser && pageNum == 1) {
			LogUtils.d("setToUserVisible");
			if (getActivity() != null) {
				getServerData(pageNum, mode);
			}
		}
	}

	private void getServerData(final int page, final int mode) {
		BaseStringRequest baseStringRequest = new BaseStringRequest(
				Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						dismissProgressDialog();
						refreshListView.onRefreshComplete();
						try {
							MyCollectionListBean baseBean = new Gson()
									.fromJson(response,
											MyCollectionListBean.class);
							// ret 200 marks success; any other value shows the server's msg, or an
							// empty toast if msg is null, and rolls pageNum back.
							if (baseBean.getRet() == 200) {
								pageContent.setVisibility(View.VISIBLE);
								if (page == 1) {
									// The list object is swapped under listLock, the same lock
									// TimerTask holds while iterating, and the adapter then
									// receives the new list.
									synchronized (listLock) {
										contentList.clear();
										contentList = baseBean.getData().getContent();
									}
									adapter.setDatas(contentList);
									startTimer();
									// 有数据才移到顶部
									if (contentList != null
											&& contentList.size() > 0) {
										refreshListView.setSelection(0);
									}

								} else {
									synchronized (listLock) {
										// Later pages append to the list that page 1 created,
										// again under listLock, and the timer is restarted to
										// cover the new items.
										contentList.addAll(baseBean.getData()
												.getContent());
									}
									adapter.setDatas(contentList);
									startTimer();
								}
							} else {
								// Steps back past the page that failed. For example, a failed
								// pull-up from page 2 to 3 returns pageNum to 2, while a failure
								// on page 1 leaves it at 1.
								pageNum = pageNum - 1 < 1 ? 1 : pageNum - 1;
								ToastUtil.showToast(UtilFunction.getInstance().getContext(),
										baseBean.getMsg() == null ? "" : baseBean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
							pageNum = pageNum - 1 < 1 ? 1 : pageNum - 1;
							ToastUtil.showToast(UtilFunction.getInstance().getContext(),
									getString(R.string.data_error));
						}
					}
				}, new BaseErrorListener(){
			@Override
			public void onErrorResponse(VolleyError volleyError) {

				super.onErrorResponse(volleyError);
				refreshListView.onRefreshComplete();
				dismissProgressDialog();
				pageNum = pageNum - 1 < 1 ? 1 : pageNum - 1;
				// Only a failed first page hides the list and shows the reload text; a failed
				// later page keeps the rows already shown.
				if(page == 1){
					reLoadData.setVisibility(View.VISIBLE);
					pageContent.setVisibility(View.GONE);
				}
			}
		}, getActivity()) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = super.getParams();
				params.put("service", "Userchips.Index");
				params.put("page_num", String.valueOf(page));
				params.put("page_size", String.valueOf(20));
				params.put("type", String.valueOf(mode));
				// The token is computed from the map as it has been filled so far, so it is added
				// after all other parameters.
				params.put("token", UtilFunction.getInstance().calParamsMD5(params));
				return params;
			}
		};
		showProgressDialog();
		VolleyUtil.getQueue(getActivity()).add(baseStringRequest);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Shuts the executor down so it stops ticking once the fragment is destroyed.
		stopTimer();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A detail screen that returns result 200 triggers a reload from page 1.
		if (requestCode == 100 && resultCode == 200) {
			pageNum = 1;
			getServerData(pageNum, mode);
		}
	}
}
