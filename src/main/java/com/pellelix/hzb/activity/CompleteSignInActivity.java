/*
 * Shows the outcome of a sign-in by sending two POST requests as soon as the screen is created.
 * One request completes the sign-in and lists the rewards; the other loads shared articles. Each
 * request carries a service name plus a token computed by calParamsMD5 over the other parameters,
 * and each request's response and error listeners dismiss the progress dialog. A successful
 * sign-in fills the reward grid and opens HongBaoActivity with the reward's number and money type.
 * A failed one shows a toast and closes the screen, and the confirm button closes it with result
 * code 200.
 */
package com.pellelix.hzb.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.SignInListItemAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AnnouncementCommentBean;
import com.pellelix.hzb.bean.DayShareListResultBean;
import com.pellelix.hzb.bean.SignInRight;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CompleteSignInActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleTv;
	private ImageView backIv;
	private TextView tv_singin_award;
	private TextView tv_sign_sharete;
	private TextView tv_sign_sharext;
	private TextView tv_sign_sharemore;
	private ImageView resultIV;
	private GridView lv_tv_fixation_sinfornation;
	private SignInListItemAdapter slAdpter;
	private List<AnnouncementCommentBean.AnnouncementCommentDetailedBean> tb = null;
    private String rightAnswer;
    private Button si_btn_signin_sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_sign_in);
		initView();
		// Both requests are queued back to back without waiting for each other, so their responses
		// may arrive in either order.
		completeSignIn_postHttpClint();

        dayShare_postHttpClint();
	}

	private void initView(){
		titleTv = (TextView) findViewById(R.id.tv_comment_title);
		backIv = (ImageView) findViewById(R.id.img_comment_back);
		backIv.setVisibility(View.GONE);

		// Holds the caller's answer flag, which getParams maps to the answer fields of the sign-in
		// request.
		rightAnswer = getIntent().getStringExtra("rightAnswer");
		tv_singin_award = (TextView)findViewById(R.id.tv_singin_award);
		si_btn_signin_sure = (Button)findViewById(R.id.si_btn_signin_sure);
		si_btn_signin_sure.setOnClickListener(this);
		lv_tv_fixation_sinfornation = (GridView) findViewById(R.id.lv_tv_fixation_sinfornation);
        tv_sign_sharete = (TextView) findViewById(R.id.tv_sign_sharete);
        tv_sign_sharext = (TextView) findViewById(R.id.tv_sign_sharext);
		resultIV = (ImageView) findViewById(R.id.iv_sign_result);
        tv_sign_sharemore = (TextView) findViewById(R.id.tv_sign_sharemore);
		slAdpter = new SignInListItemAdapter(this);
	}

	private void completeSignIn_postHttpClint(){
		BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST,
				"http://api.shop.example/Public/supp/", new BaseResponseListener() {
			@Override
			public void onResponse(String v) {
				super.onResponse(v);
				LogUtils.e("completeSignIn_postHttpClint" + v);
				dismissProgressDialog();
				try{
					Gson gson = new Gson();
					SignInRight bean = gson.fromJson(v,SignInRight.class);
					// Only a ret of 200 counts as success; any other value takes the failure
					// branch, which closes the screen.
					if(bean.getRet() == 200){
						resultIV.setImageResource(R.drawable.img_sign_ok);
						slAdpter = new SignInListItemAdapter(CompleteSignInActivity.this);
						lv_tv_fixation_sinfornation.setAdapter(slAdpter);
						// The reward rows come from the other list inside data.content and are
						// handed to the fresh grid adapter.
						List<SignInRight.Other> orderbookList = bean.getData().getContent().getOther();
						LogUtils.e("------"+orderbookList.size()+"--------------------");
						slAdpter.setSingInInforntionList(orderbookList);
						Utils.setGridViewHeightBasedOnChildren(lv_tv_fixation_sinfornation);
						StringBuffer sb = new StringBuffer("您共获得了如下奖励");
						tv_singin_award.setText(sb);
						titleTv.setText("签到成功");
						MobclickAgent.onEvent(CompleteSignInActivity.this,"signIn");//埋点统计
						// number and moneyType are read from the alltotal block of the response
						// and passed to HongBaoActivity as extras of the same names.
						int number = bean.getData().getContent().getAlltotal().getSuiji_number();
						String moneyType = bean.getData().getContent().getAlltotal().getSuiji_moneyType();
						Intent it = new Intent(CompleteSignInActivity.this, HongBaoActivity.class);
						it.putExtra("number", number);
						it.putExtra("moneyType", moneyType);
						startActivity(it);
					}else{
						resultIV.setImageResource(R.drawable.img_sign_failed);
						ToastUtil.showToast(UtilFunction.getInstance().getContext(),bean.getMsg() == null? "":bean.getMsg());
						LogUtils.e("-------------finish");
						finish();

					}
				}catch (Exception e){
					e.printStackTrace();
					ToastUtil.showToast(CompleteSignInActivity.this, getString(R.string.data_error));
				}

			}

		}, new BaseErrorListener(){
			@Override
			public void onErrorResponse(VolleyError v) {
				super.onErrorResponse(v);
				// A network or server error shows the failed image without a toast and leaves the
				// screen open.
				resultIV.setImageResource(R.drawable.img_sign_failed);
				dismissProgressDialog();
			}
		},this){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Starts from the base request's parameters and adds the service name before the
				// token is computed.
				Map<String ,String> map = super.getParams();
				map.put("service", "SignNew.CompleteSign");
				// rightAnswer "0" sends answer 1 and answert 2, "1" sends answer 1 and answert 1,
				// and any other value sends neither field.
				switch (rightAnswer){
					case "0":
						map.put("answer", "1");
						map.put("answert", "2");
						break;
					case "1":
						map.put("answer", "1");
						map.put("answert", "1");
						break;
					default:
						break;
				}

				// The token is added last so that calParamsMD5 covers every other parameter.
				// Anything put into the map after this line would be left out of the hash.
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		// The dialog is shown just before the request is queued, and both of its listeners dismiss
		// it.
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(stringRequest);
	}




    /**
     * 天天分享接口
     */
    private void dayShare_postHttpClint(){

		BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST,
				"http://api.shop.example/Public/supp/", new BaseResponseListener() {
			// The annotation covers setCompoundDrawablesRelativeWithIntrinsicBounds, an API 17
			// call used below.
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
			@Override
			public void onResponse(String v) {
				super.onResponse(v);
				LogUtils.e("SignInActivity"+v);
				dismissProgressDialog();
				try {
					Gson gson = new Gson();
					final DayShareListResultBean bean = gson.fromJson(v, DayShareListResultBean.class);
                    if (bean.getRet() == 200) {

						// Only the first two shared items are shown, one per text view, and a view
						// whose item is missing is hidden. For example, a single item shows the
						// first view and hides the second.
						if(bean.getData().getContent().size()>0){
							tv_sign_sharete.setVisibility(View.VISIBLE);
                            tv_sign_sharete.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.mall_shoppe_mark), null);
							tv_sign_sharete.setText(bean.getData().getContent().get(0).getTitle());
							tv_sign_sharete.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The item is passed whole as a Serializable extra under the
									// key bean.
									startActivity(new Intent(CompleteSignInActivity.this, DayShareDetailActivity.class).putExtra("bean", (Serializable) bean.getData().getContent().get(0)));
								}
							});
						}else{
							tv_sign_sharete.setVisibility(View.GONE);
						}

						if(bean.getData().getContent().size()>1){
							tv_sign_sharext.setVisibility(View.VISIBLE);
							tv_sign_sharext.setText(bean.getData().getContent().get(1).getTitle());
                            tv_sign_sharext.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.mall_shoppe_mark), null);
                            tv_sign_sharext.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(CompleteSignInActivity.this, DayShareDetailActivity.class).putExtra("bean", (Serializable) bean.getData().getContent().get(1)));
                                }
                            });

                        }else{
                            tv_sign_sharext.setVisibility(View.GONE);
                        }

						// The more link is shown on every ret 200 response, even when the list
						// came back empty.
						tv_sign_sharemore.setVisibility(View.VISIBLE);
						tv_sign_sharemore.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(CompleteSignInActivity.this,DayShareListActivity.class));
							}
						});
                    }else{
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(),bean.getMsg() == null? "":bean.getMsg());
                    }
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(CompleteSignInActivity.this, getString(R.string.data_error));
					finish();
				}
			}

		}, new BaseErrorListener(){
			@Override
			public void onErrorResponse(VolleyError v) {
				super.onErrorResponse(v);
				dismissProgressDialog();
			}
		},this){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String ,String> map = super.getParams();
				map.put("service", "Share.Lists");
				// The token is added last, over the service name and the base parameters, as in
				// the sign-in request.
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.img_comment_back:
				finish();
				break;
			case R.id.si_btn_signin_sure:
				// Returns result code 200 with no data before closing.
				setResult(200);
				finish();
				break;
		}
	}
}
