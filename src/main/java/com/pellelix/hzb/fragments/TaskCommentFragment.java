/*
 * Shows one item's comments a page at a time, with a total comment count and a button to write a
 * comment. The item id comes from the "GOODID" argument. Opening the view requests page 0 and the
 * count. Each "get more" tap raises the shared page field, requests that page and appends the
 * result; a failed later page moves the field back so the next tap asks for it again. Both
 * requests are POSTs to one endpoint, told apart by the "service" parameter and signed with a
 * token. Coming back from the write screen with result 200 reloads page 0 and the count.
 */
package com.pellelix.hzb.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.TaskCommentActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.adapters.TaskCommentAdapter;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.TaskCommentBean;
import com.pellelix.hzb.bean.TaskCommentNumberBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.MaxHListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取任务评论数据
 */
public class TaskCommentFragment extends BaseFragment implements View.OnClickListener {
	private View mContentView;
	private TextView getMore_Btn;
	private MaxHListView maxHListView;
	private ImageLoader mImageLoader;
	// 每页记录显示多少条数据
	private int perpage_number = 10;
	/**
	 * Page index of the last request sent. The "get more" click increments it before sending, so
	 * the first tap asks for page 1; a failed later-page request steps it back.
	 */
	private int page;

	private String pBudle_goodid;

	private TaskCommentAdapter adapter = null;
	private TextView tv_ts_commentnumber, img_ts_commentwrite;
	private List<TaskCommentBean.MyCommentDetailedBean> mcd = null;

	/**
	 * Total from the last successful count response. It keeps its old value when a count request
	 * fails, and any value above 10 forces the "get more" button visible.
	 */
	private int CommentNumber = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContentView = inflater.inflate(R.layout.fragment_task_comment, container, false);

		initData();
		initView();

		return mContentView;
	}

	private void initData() {

		mImageLoader = ImageLoader.getInstance();
	}

	private void initView() {

		Bundle pBundle = getArguments();
		// A missing arguments Bundle throws a NullPointerException here, so the fragment must be
		// created with arguments holding "GOODID".
		pBudle_goodid = pBundle.getString("GOODID");

		LogUtils.e("pBudle_goodid is " + pBudle_goodid);
		// 获取更多
		getMore_Btn = (TextView) mContentView.findViewById(R.id.btn_tc_getmore);
		// 共多少条评论
		tv_ts_commentnumber = (TextView) mContentView.findViewById(R.id.tv_ts_commentnumber);
		// 写评论
		img_ts_commentwrite = (TextView) mContentView.findViewById(R.id.img_ts_commentwrite);
		img_ts_commentwrite.setOnClickListener(this);

		getMore_Btn.setOnClickListener(this);

		// 显示评论内容数据集合
		mcd = new ArrayList<TaskCommentBean.MyCommentDetailedBean>();
		// 显示评论内容组件
		maxHListView = (MaxHListView) mContentView.findViewById(R.id.lv_max);
		
		// 获取某个商品的评论内容 (进入页面获取第0页)
		getDataByWeb(0);
		// 获取某个商品的评论数量
		getCM_DataByNetWork();
	}

	/**
	 * The parameter hides the page field. The listeners and getParams use this captured value, so
	 * every response is judged by the page it actually asked for.
	 */
	private void getDataByWeb(final int page) {
		String url = "http://api.shop.example/Public/supp/";
		BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, url, new BaseResponseListener() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);

				TaskCommentBean bean = new Gson().fromJson(response, TaskCommentBean.class);

				if (bean.getRet() == 200) {

					// A short page means the last page: 7 items when 10 are asked for hides the
					// button. Exactly 10 keeps it visible, and the next tap may then get code 420.
					if (bean.getData().getContent() == null || bean.getData().getContent().size() < perpage_number) {

						getMore_Btn.setVisibility(View.GONE);

					} else {

						getMore_Btn.setVisibility(View.VISIBLE);

					}
					// 如果是0 清空集合 重新赋值
					if (page == 0) {
						if (mcd != null) {
							mcd.clear();
						}
						// The list is replaced by the response's own list object, which can be
						// null. The branch below recreates it before appending.
						mcd = bean.getData().getContent();
						LogUtils.e("" + String.valueOf(mcd));

					} else {

						if (mcd == null) {

							mcd = new ArrayList<TaskCommentBean.MyCommentDetailedBean>();
							LogUtils.e("" + String.valueOf(mcd));
						}
						if (bean.getData().getContent() != null) {
							mcd.addAll(bean.getData().getContent());
						}
					}

					// A new adapter is built and set on every success, so the whole list is
					// redrawn from mcd.
					adapter = new TaskCommentAdapter(UtilFunction.getInstance().getContext(), mcd);
					maxHListView.setAdapter(adapter);
				} else if (bean.getRet() == 420) {
					if (page != 0) {
						ToastUtil.showToast(UtilFunction.getInstance().getContext(), "亲，数据已经加载完毕~");
						getMore_Btn.setVisibility(View.GONE);

					}
				} else {
					// Any other code on a later page shows the server message and steps the page
					// back. Page 0 failures stay silent.
					if (page != 0) {
						ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
						stepPageBack(page);
					}
				}
			}
		}, new BaseErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				if (page != 0) {
					stepPageBack(page);
				}
			}
		}, getActivity()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = super.getParams();
				map.put("service", "TaskComment.Index");
				map.put("goods_id", pBudle_goodid);
				// Sends the captured page, not the field, which a later tap may already have
				// changed.
				map.put("page_num", page + "");
				map.put("page_size", perpage_number + "");
				// The token is computed from the map as filled at this point, after the other
				// entries.
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};

		VolleyUtil.getQueue(getActivity()).add(stringRequest);
	}

	/**
	 * Moves back only when the field still equals the failed page, so a late failure cannot undo a
	 * newer tap or a reset to 0. Example: page 2 fails while page is 2, page becomes 1, and the
	 * next tap asks for 2 again.
	 */
	private void stepPageBack(int failedPage) {
		if (page == failedPage) {
			page = failedPage - 1;
		}
	}

	private void getCM_DataByNetWork() {

		String url = "http://api.shop.example/Public/supp/";

		BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, url, new BaseResponseListener() {

			@Override
			public void onResponse(String response) {
				super.onResponse(response);

				LogUtils.e("response -> " + response);

				TaskCommentNumberBean bean = new Gson().fromJson(response, TaskCommentNumberBean.class);

				if (bean.getRet() == 200) {

					CommentNumber = bean.getData().getContent();
					tv_ts_commentnumber.setText("共 " + CommentNumber + " 条评论");

				} else if (bean.getRet() == 420) {

					tv_ts_commentnumber.setText("共 0 条评论");

				} else {

					ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
				}

				// The threshold 10 is fixed rather than taken from perpage_number. Depending on
				// which response arrives last, it can show the button after the list request hid
				// it.
				if (CommentNumber > 10) {
					getMore_Btn.setVisibility(View.VISIBLE);

				}

			}
		}, new BaseErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		}, getActivity()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = super.getParams();
				map.put("service", "TaskComment.CountNum");
				map.put("goods_id", pBudle_goodid);
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};

		VolleyUtil.getQueue(getActivity()).add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_ts_commentwrite:

			// Login state is read from the "isLogin" shared preference and defaults to false.
			boolean Loginronot = SharedPreferenceUtil.getSharedBooleanData(UtilFunction.getInstance().getContext(), "isLogin", false);
			if (Loginronot) {
				Intent intent = new Intent(getActivity(), TaskCommentActivity.class);
				intent.putExtra("intent_goodid", pBudle_goodid);
				// Request code 100 is what onActivityResult checks before reloading.
				startActivityForResult(intent, 100);
			} else {

				Intent intent = new Intent(getActivity(), UserActivity.class);
				intent.putExtra("intent_goodid", pBudle_goodid);
				// Started without a result, so returning from the login screen does not reload the
				// comments.
				getActivity().startActivity(intent);

			}

			break;

		case R.id.btn_tc_getmore:
			// Pre-increment: the first tap after loading sends page 1, and the field then holds
			// the page in flight.
			getDataByWeb(++page);
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 200) {
			// Resetting the field to 0 makes later "get more" taps continue from the freshly
			// loaded first page.
			getDataByWeb(page = 0);
			getCM_DataByNetWork();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
