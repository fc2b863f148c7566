/*
 * Lets a logged-in user post a text comment for the goods id passed in the intent, closing with
 * result code 200 on success. The submit button stores the text in a field, shows a progress
 * dialog and calls getCM_DataByNetWork. That method either sends a user who is not logged in to
 * UserActivity or posts the comment. The intent's type extra decides which comment service the
 * request names. The dialog is dismissed on the login redirect, after any parsed reply and on a
 * network error.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.TaskCommentResultBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

/**
 * 评论
 */
public class TaskCommentActivity extends BaseActivity {
	private TextView iv_ts_comment_submit;
	private TextView tv_ts_comment_title;
	private ImageView img_ts_comment_back;
	private EditText et_ts_connent;
	/**
	 * Taken from the intent_goodid extra and sent unchanged as goods_id.
	 */
	private String pIntent_goodid;
	/**
	 * Captured when submit is pressed and read later by getParams when the request body is built.
	 */
	private String commentConnent;
	/**
	 * Read from the type extra, defaulting to 0.
	 */
	private int commentType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_comment);
		initView();
	}

	private void initView() {
		pIntent_goodid = getIntent().getStringExtra("intent_goodid");
		commentType = getIntent().getIntExtra("type", 0);
		LogUtils.e("" + pIntent_goodid);
		img_ts_comment_back = (ImageView) findViewById(R.id.img_ts_comment_back);
		et_ts_connent = (EditText) findViewById(R.id.et_ts_connent);
		tv_ts_comment_title = (TextView) findViewById(R.id.tv_ts_comment_title);
		iv_ts_comment_submit = (TextView) findViewById(R.id.iv_ts_comment_submit);
		setActionBarPaddingForTransParentStatusBar(R.id.rl_task_comment_actionbar);
		img_ts_comment_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_ts_comment_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentConnent = et_ts_connent.getText().toString();
				// Only an exactly empty string is rejected; text made only of spaces is still
				// sent.
				if (commentConnent.equals("")) {
					ToastUtil.showToast(TaskCommentActivity.this, "请填写内容");
				} else {
					showProgressDialog(null);
					getCM_DataByNetWork();
				}
			}
		});
	}

	private void getCM_DataByNetWork() {

		// isLogin defaults to false, so a user with no stored login state is redirected to
		// UserActivity instead of posting.
		if (!SharedPreferenceUtil.getSharedBooleanData(TaskCommentActivity.this,
				"isLogin", false)) {
			ToastUtil.showToast(TaskCommentActivity.this,
					getString(R.string.please_login_first));
			dismissProgressDialog();
			Intent intent = new Intent(TaskCommentActivity.this,UserActivity.class);
			startActivity(intent);
		} else {
			BaseStringRequest stringRequest = new BaseStringRequest(
					Request.Method.POST,
					"http://api.mall.example/Public/supp/",
					new BaseResponseListener() {
						@Override
						public void onResponse(String response) {
							LogUtils.e("response----" + response);
							super.onResponse(response);
							TaskCommentResultBean bean = new Gson().fromJson(
									response, TaskCommentResultBean.class);
							// On ret 200, the caller receives result code 200 and the server's
							// content text is shown as a toast. Any other ret shows the server's
							// msg and keeps the screen open so the text can be resent.
							if (bean.getRet() == 200) {
								setResult(200);
								ToastUtil.showToast(TaskCommentActivity.this,
										bean.getData().getContent());
								finish();
							} else
								ToastUtil.showToast(TaskCommentActivity.this,
										bean.getMsg());
							dismissProgressDialog();
						};
					}, new BaseErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);
							dismissProgressDialog();
						}
					}, this) {

				@Override
				protected Map<String, String> getParams()
						throws com.android.volley.AuthFailureError {
					Map<String, String> data = super.getParams();
					// Type 0 (the default) posts a task comment and type 1 a chips comment. Any
					// other value sends no service parameter.
					switch (commentType) {
					case 0:
						data.put("service", "TaskComment.Add");
						break;
					case 1:
						data.put("service", "ChipsComment.Add");
						break;
					default:
						break;
					}
					data.put("goods_id", pIntent_goodid);
					data.put("content", commentConnent);
					LogUtils.d("comments add interface  params is "
							+ data.toString());
					// Added last, so the token is computed over service, goods_id, content and the
					// base parameters.
					data.put("token", UtilFunction
							.getInstance().calParamsMD5(data));
					return data;
				};
			};
			VolleyUtil.getQueue(this).add(stringRequest);
		}
	}
}
