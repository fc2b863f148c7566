/*
 * Shows a paged announcement list. Pull-down reloads from page 1 and pull-up fetches the next
 * page, each through a POST of the Article.Index service with ten items per page. The page field
 * and the tb list are shared by the refresh callbacks, the response handler and item clicks. Page
 * 1 replaces tb, later pages append to it, and the list is pushed to the adapter after each
 * successful reply. Tapping an item opens its link in WebViewActivity.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.AnnuoncementListAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AnnouncementCommentBean;
import com.pellelix.hzb.bean.AnnouncementCommentBean.AnnouncementCommentDetailedBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：公告列表
 */
public class AnnouncementListActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private AnnuoncementListAdapter adapter = null;
	private View contentView;

	/**
	 * Page last requested; pull-up increments it before the request, and a failed request steps it
	 * back, never below 1.
	 */
	private int page = 1;
	/**
	 * Backing list for both the adapter and item clicks, so its order must match what the list
	 * shows.
	 */
	private List<AnnouncementCommentDetailedBean> tb = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_announcement_list, null, false);
		setContentView(contentView);
		initView();
		setTitleWithBack(R.string.announcement_list);
	}

	protected void initView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		tb = new ArrayList<AnnouncementCommentDetailedBean>();
		adapter = new AnnuoncementListAdapter(this);
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getDataByWeb(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getDataByWeb(++page);
			}
		});
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AnnouncementListActivity.this, WebViewActivity.class);
				// The position is reduced by one to index tb, so the item at list position 1 reads
				// tb entry 0.
				intent.putExtra("url", tb.get(position - 1).getLink());
				startActivity(intent);
			}
		});
		getDataByWeb(page);
	}

	/**
	 * The page parameter shadows the field, so the request and the response branch use the value
	 * captured at call time, even if the field changes before the reply.
	 */
	private void getDataByWeb(final int page) {
		BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener(){
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				dismissProgressDialog();
				mPullRefreshListView.onRefreshComplete();
				try {
					AnnouncementCommentBean bean = new Gson().fromJson(response, AnnouncementCommentBean.class);
					if (bean.getRet() == 200) {
						// Page 1 swaps in the server's list wholesale; later pages append to tb,
						// creating it first if it is null.
						if (page == 1) {
							tb.clear();
							tb = bean.getData().getContent();
							adapter.setDataArray(tb);
						} else {
							if (tb == null) {
								tb = new ArrayList<AnnouncementCommentDetailedBean>();
							}
							tb.addAll(bean.getData().getContent());
							adapter.setDataArray(tb);
						}
					} else if (bean.getRet() == 420 && page == 1) {
						tb.clear();
						adapter.setDataArray(tb);
						ToastUtil.showToast(AnnouncementListActivity.this, getString(R.string.no_result_found));
					} else {
						ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new BaseErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgressDialog();
				// Rolls back the pull-up increment: a failure on page 3 leaves page at 2, and a
				// failure on page 1 keeps it at 1.
				AnnouncementListActivity.this.page = AnnouncementListActivity.this.page - 1 >= 1 ? AnnouncementListActivity.this.page - 1 : 1;
				mPullRefreshListView.onRefreshComplete();
			}
		}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = super.getParams();
				map.put("service", "Article.Index");
				map.put("page_num", page + "");
				map.put("cate_id", "32");
				map.put("page_size", "10");
				String token = UtilFunction.getInstance().calParamsMD5(map);
				map.put("token", token);
				return map;
			}
		};
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(stringRequest);
	}

	@Override
	public void onClick(View v) {
	}

}
