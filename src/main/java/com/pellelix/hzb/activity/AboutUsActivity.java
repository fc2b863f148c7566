/*
 * An about screen that shows the installed version and a QR download image, and offers three
 * actions: opening the app-store page, asking the server whether a newer version exists, and
 * fetching the address of an about or version-description page to open in a web view. Both server
 * calls are POST requests added to the queue from VolleyUtil. Each one fills a parameter map with
 * a "service" name and its own fields, then stores a "token" computed from that map. The update
 * check sends the version name that onCreate reads from the package manager.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CheckVersionBean;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

public class AboutUsActivity extends BaseActivity {
	private LinearLayout setting_aboutus;
	private LinearLayout setting_contact_score;
	private LinearLayout setting_checknew;
	private LinearLayout versioninfolayoutt;
	private TextView tv_version_name;
	private String agreementUrl;
	private ImageView ecode;
	/**
	 * The update check sends this default only if the package lookup in onCreate fails; otherwise
	 * onCreate replaces it with the installed version name.
	 */
	private String versionName = "4.10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		setTitleWithBack("关于");
		ecode= (ImageView) findViewById(R.id.ecode);
		
		setting_aboutus = (LinearLayout) findViewById(R.id.setting_aboutus);
		setting_checknew = (LinearLayout) findViewById(R.id.setting_checknew);
		tv_version_name = (TextView) findViewById(R.id.tv_version_name);
		setting_contact_score = (LinearLayout) findViewById(R.id.setting_contact_score);
		versioninfolayoutt=(LinearLayout)findViewById(R.id.versioninfolayoutt);

		setting_aboutus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first argument tells the server which page address to return, and the second
				// becomes the title of the web view.
				getUserAgreementUrl("about", getString(R.string.about_us));
			}
		});
		setting_checknew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUpdate();
			}
		});
		versioninfolayoutt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getUserAgreementUrl("versiondesc", getString(R.string.versioninfo));
			}
		});
		String packageName=getPackageName();
		try {
			// If this lookup throws, the label keeps its layout text and versionName keeps its
			// default.
			PackageInfo info=getPackageManager().getPackageInfo(packageName,0);
			versionName=info.versionName;
			int vesionCode=info.versionCode;
			tv_version_name.setText("V" + versionName);
			LogUtils.i("packageName  is  "+packageName+" versionName is "+versionName+" versionCode is "+vesionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		setting_contact_score.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toScore();
			}
		});
		ecode.setImageResource(R.drawable.qr_download);
	}

	/**
	 * 到应用市场
	 */
	private void toScore() {

		try {
			String packageName=getPackageName();
			// The market scheme needs an installed app that handles it; if there is none,
			// startActivity throws and the catch below shows a toast instead.
			Uri uri = Uri.parse("market://details?id="+packageName);
			Intent intentwx = new Intent(Intent.ACTION_VIEW, uri);
			intentwx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentwx);
		} catch (Exception e) {
			ToastUtil.showToast(this, "您没有安装应用市场");
		}
	}
/**
 * 检查是否有新版本
 */
	private void checkUpdate() {
		BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("response--" + response);
						// The dialog is dismissed before parsing, so a response that fails to
						// parse, which is only logged, does not leave the dialog on screen.
						dismissProgressDialog();
						try {
							CheckVersionBean bean = new Gson().fromJson(response,CheckVersionBean.class);
							// Only ret 200 together with is_have_new equal to "1" opens the
							// new-version screen; any other ret or flag shows the up-to-date
							// toast. If data or content is null, the call throws and the exception
							// is only logged.
							if (bean.getRet() ==200 && TextUtils.equals("1", bean.getData().getContent().getIs_have_new())) {
								CheckVersionBean.CheckVersionContent data = bean.getData().getContent();
								Intent intent = new Intent(AboutUsActivity.this, NewVersionActivity.class);
								intent.putExtra("versionCode", parseString(data.getNew_version(), ""));
								intent.putExtra("versionNote", parseString(data.getNew_desc(), ""));
								intent.putExtra("versionUrl", parseString(data.getNew_url(), ""));
								startActivity(intent);
							} else {
								ToastUtil.showToast(AboutUsActivity.this, "当前已是最新版本！");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				// The error path also dismisses the dialog, because both outcomes must close the
				// dialog opened before queueing.
				dismissProgressDialog();
			}
		},AboutUsActivity.this) {
			
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Unlike the agreement request, this map starts as a new BaseParamsMap rather than
				// from super.getParams().
				Map<String, String> params = new BaseParamsMap();
				params.put("service", "Version.IsNew");
				// The version is prefixed with "and-", so version name 1.0 is sent as "and-1.0".
				params.put("cur_version", "and-" + versionName);
				// The token is computed from the map as filled so far, so it must stay the last
				// entry; a field put after this line is not part of that computation.
				params.put("token", UtilFunction.getInstance().calParamsMD5(params));
				return params;
			}
		};
		// The dialog is shown before the request is queued and is closed by either listener.
		showProgressDialog();
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * 按名称获取协议页面地址，并在网页中打开
	 * @param name 协议名称
	 * @param title 网页标题
	 */
	private void getUserAgreementUrl(final String name , final String title) {
		BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/",
				new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						try {
							ContentTextBean bean = new Gson().fromJson(response,ContentTextBean.class);
							if (bean.getRet() ==200) {
								// The field is overwritten on every call; a ret of 200 with an
								// empty address opens nothing and shows no message.
								agreementUrl = bean.getData().getContent();
								if (!TextUtils.isEmpty(agreementUrl)) {
									Intent intent = new Intent();
									intent.setClass(AboutUsActivity.this, WebViewActivity.class);
									intent.putExtra("url", agreementUrl);
									intent.putExtra("title", title);
									startActivity(intent);
								}
							} else {
								// For any ret other than 200, the server's own message is shown as
								// a toast.
								ToastUtil.showToast(AboutUsActivity.this, bean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A response that cannot be parsed, or that has no data, ends here and
							// shows the generic data-error text.
							ToastUtil.showToast(AboutUsActivity.this, getString(R.string.data_error));
						}
					}
				}, new BaseErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		}, AboutUsActivity.this) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// This map starts from the base request's parameters, and the service, name and
				// token entries are added on top of them.
				Map<String, String> params = super.getParams();
				params.put("service", "Agreement.Detail");
				params.put("name", name);
				params.put("token", UtilFunction.getInstance().calParamsMD5(params));
				return params;
			}
		};
		VolleyUtil.getQueue(this).add(request);
	}

}
