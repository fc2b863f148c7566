/*
 * Message-center screen with entries that open the announcement list and the service list, plus a
 * preview of the newest item. initData asks the Article.Index service for one article of category
 * 32 and shows a progress dialog while waiting. On success it fills add_time and description from
 * the first returned item, and both the success and the error listener dismiss the dialog.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.atymall.ServiceListActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AnnouncementCommentBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

/**
 * 消息中心
 *
 */
public class MessageListActivity extends BaseActivity {
	/**
	 * Stays at 1 in this screen: the success path checks it to decide whether a 420 reply means an
	 * empty list, and the error path never lowers it below 1.
	 */
	private int page = 1;

	private RelativeLayout actionBar;
	private LinearLayout messageButton;
	private LinearLayout message_mallalert;
	private TextView add_time;
	private TextView description;
	private LinearLayout messagelist_kefu;
	private boolean mqIsLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagelist);
		setTitleWithBack(R.string.message_list_toptitile);
		initView();
		initData();
	}
	private void initView() {
		actionBar = (RelativeLayout) findViewById(R.id.rl_common_title);
		messageButton = (LinearLayout) findViewById(R.id.ll_common_message_button);
		messageButton.setVisibility(View.VISIBLE);
		messageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		message_mallalert = (LinearLayout) findViewById(R.id.message_mallalert);
		message_mallalert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent();
				in.setClass(MessageListActivity.this, AnnouncementListActivity.class);
				startActivity(in);
			}
		});
		add_time=(TextView)findViewById(R.id.add_time);
		description=(TextView)findViewById(R.id.description);
		messagelist_kefu=(LinearLayout) findViewById(R.id.messagelist_kefu);
		messagelist_kefu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MessageListActivity.this, ServiceListActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {

		BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				// The dialog is dismissed before parsing, so it closes even if parsing throws.
				dismissProgressDialog();
				try {
					AnnouncementCommentBean result = new Gson().fromJson(response, AnnouncementCommentBean.class);
					if (result.getRet() == 200) {
						// Only index 0 is used, matching page_size 1; an empty content list throws
						// here and is caught below, which leaves the preview text unchanged.
						AnnouncementCommentBean.AnnouncementCommentDetailedBean dataBeans=result.getData().getContent().get(0);
						if(dataBeans!=null){
							add_time.setText(dataBeans.getAdd_time());
							description.setText(dataBeans.getDescriptions());
						}
					} else if (result.getRet() == 420 && page==1) {
						ToastUtil.showToast(MessageListActivity.this, getString(R.string.no_result_found));
					} else {
						ToastUtil.showToast(UtilFunction.getInstance().getContext(), result.getMsg() == null ? "" : result.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


			}}, new BaseErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					dismissProgressDialog();
					// Steps the page back by one but never below 1; with page at 1, (1 - 1) >= 1
					// is false, so it stays at 1.
					page = (page - 1) >= 1 ? page - 1 : 1;

				}
			},MessageListActivity.this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Starts from whatever map the base request supplies and adds the token last, so
				// calParamsMD5 covers all four parameters put before it.
				Map<String, String> params = super.getParams();
				params.put("service", "Article.Index");
				params.put("page_num", "1");
				params.put("cate_id", "32");
				params.put("page_size", "1");
				params.put("token", UtilFunction.getInstance().calParamsMD5(params));
				return params;
			}
		};
		// Shown just before queuing so the dialog covers the whole request; each listener closes
		// it when the request ends.
		showProgressDialog((String) null);
		VolleyUtil.getQueue(MessageListActivity.this).add(stringRequest);
	}

}
