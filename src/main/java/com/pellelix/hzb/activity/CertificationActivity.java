/*
 * Real-name verification screen. If the launching intent already carries a name and card number,
 * it shows them read-only. Otherwise it shows an input form whose button validates the name and ID
 * number and posts them to the shop API. A successful reply closes the screen with result 200,
 * carrying the submitted values and a verified flag. Any other reply or a failure leaves the form
 * open, with a toast for replies and parse errors.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.text.ParseException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationActivity extends BaseActivity {
	private TextView tv_certification_name_title;
	private TextView tv_certification_num_title;
	private TextView tv_certification_complete_btn;
	private EditText et_certification_name;
	private EditText et_certification_num;
	private LinearLayout ll_noreal_name;
	private LinearLayout ll_okreal_name;
	private TextView tv_certification_name;
	private TextView tv_certification_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_certification);
		initViews();
	}
	
	private void initViews() {
		this.setTitleWithBack(R.string.certification);
		tv_certification_name_title = (TextView) findViewById(R.id.tv_certification_name_title);
		tv_certification_num_title = (TextView) findViewById(R.id.tv_certification_num_title);
		tv_certification_complete_btn = (TextView) findViewById(R.id.tv_certification_complete_btn);
		ll_noreal_name = (LinearLayout) findViewById(R.id.ll_noreal_name);
		ll_okreal_name = (LinearLayout) findViewById(R.id.ll_okreal_name);
		tv_certification_name = (TextView) findViewById(R.id.tv_certification_name);
		tv_certification_num = (TextView) findViewById(R.id.tv_certification_num);
		et_certification_name = (EditText) findViewById(R.id.et_certification_name);
		et_certification_num = (EditText) findViewById(R.id.et_certification_num);
		tv_certification_complete_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads both fields at tap time. All validation happens in commitResult.
				commitResult(et_certification_name.getText().toString(), et_certification_num.getText().toString());
			}
		});
		// Both extras must be non-empty to count as already verified. If either is missing, the
		// input form is shown instead.
		String Real_name = getIntent().getStringExtra("Real_name");
		String Card_number = getIntent().getStringExtra("Card_number");
		if(!TextUtils.isEmpty(Real_name) && !TextUtils.isEmpty(Card_number)){
			ll_noreal_name.setVisibility(View.GONE);
			ll_okreal_name.setVisibility(View.VISIBLE);
			tv_certification_name.setText(Real_name);
			tv_certification_num.setText(Card_number);
		}else{
			ll_noreal_name.setVisibility(View.VISIBLE);
			ll_okreal_name.setVisibility(View.GONE);
		}
	}
	
	
	private void commitResult(final String name,final String idCard) {
		// The name must have at least two characters after trimming, e.g. " A " fails and "AB"
		// passes.
		if (TextUtils.isEmpty(name) || name.trim().length() < 2) {
			ToastUtil.showToast(this, getString(R.string.please_input_your_name));
		}else {
			try {
				if (TextUtils.isEmpty(idCard)) {
					ToastUtil.showToast(this, getString(R.string.please_input_correct_id_card_num));
					return;
				}
				// isIDCardNum can throw ParseException, which the outer catch turns into the same
				// invalid-number toast.
				if (!UtilFunction.getInstance().isIDCardNum(idCard)) {
					ToastUtil.showToast(this, getString(R.string.please_input_correct_id_card_num));
					return;
				} else {
					BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/", new BaseResponseListener() {

						@Override
						public void onResponse(String response) {
							super.onResponse(response);
							dismissProgressDialog();
							try {
								JSONObject json = new JSONObject(response);
								// getInt, getJSONObject and getString throw JSONException when a
								// key is missing or has the wrong type. A reply without ret,
								// data.content or msg therefore ends in the data-error toast
								// below.
								if (json.getInt("ret") == 200) {
									ToastUtil.showToast(CertificationActivity.this, json.getJSONObject("data").getString("content") == null ? "" : json.getJSONObject("data").getString("content"));
									Intent data = new Intent();
									data.putExtra("name", name);
									data.putExtra("isrealName", true);
									data.putExtra("card_id", idCard);
									// The caller receives the values as submitted, under name and
									// card_id, with isrealName set to true.
									setResult(200, data);
									finish();
								}else {
									ToastUtil.showToast(CertificationActivity.this, json.getString("msg") == null ? "" : json.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
							}
						}
					}, new BaseErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							super.onErrorResponse(volleyError);
							// On a network error only the progress dialog is dismissed. The form
							// stays as it was for another try.
							dismissProgressDialog();
						}
					}, this){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = super.getParams();
							map.put("service", "Bank.Realnameauth");
							map.put("name", name);
							map.put("card_number", idCard);
							// The token is computed over the parameters already in the map, so it
							// must be the last one added.
							map.put("token", UtilFunction.getInstance().calParamsMD5(map));
							return map;
						}
					};
					// The progress dialog is shown before enqueuing, and both listeners dismiss
					// it.
					showProgressDialog(null);
					VolleyUtil.getQueue(this).add(request);
				}

			} catch (ParseException e) {
				e.printStackTrace();
				ToastUtil.showToast(this, getString(R.string.please_input_correct_id_card_num));
			}
		}
	}

}
