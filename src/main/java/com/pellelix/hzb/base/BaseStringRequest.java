package com.pellelix.hzb.base;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.pellelix.hzb.util.LogUtils;

import java.util.Map;

/**
 * 自定义的StringRequest
 */
public class BaseStringRequest extends StringRequest {
	private String cacheKey;

	/**
	 * Creates a new request with the given method.
	 *
	 * @param method    the request {@link Method} to use
	 * @param url       URL to fetch the string at
	 * @param listener  Listener to receive the String response
	 * @param errorListener Error listener, or null to ignore errors
	 */
	public <T> BaseStringRequest(int method, String url,
								 Response.Listener<String> listener, Response.ErrorListener errorListener, T t, String cacheKey) {

		super(method, url, listener, errorListener);

		if (t != null) {
			LogUtils.d("request TAG activity " + t);

			setTag(t);
		}

		if (TextUtils.isEmpty(cacheKey)) {
			setShouldCache(false);
		} else {
			setShouldCache(true);
		}

		setRetryPolicy(new BaseRetryPolicy());

		this.cacheKey = cacheKey;
	}

	public <T> BaseStringRequest (Response.Listener<String> listener, Response.ErrorListener errorListener, T tag) {
		this(Method.POST, "http://api.example/Public/supp/", listener, errorListener, tag, null);
	}

	public <T> BaseStringRequest(int method, String url,
								 Response.Listener<String> listener, Response.ErrorListener errorListener, T t) {
		this(method, url, listener, errorListener, t, null);
	}

	@Override
	public String getCacheKey() {
		if (cacheKey == null) {
			return super.getCacheKey();
		} else {
			return cacheKey;
		}
	}

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        BaseParamsMap map = new BaseParamsMap();
        return map;
    }
}
