/*
 * Shared Volley error handler that logs each failure, shows a toast for network, server and
 * timeout errors, and logs the raw response body when one exists. Request listeners extend it and
 * call super first to keep these toasts.
 */
package com.pellelix.hzb.base;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.pellelix.hzb.R;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;

/**
 * 错误监听类
 */

public class BaseErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.e("error message is -->" + error.getMessage(),error);
        // Volley's NoConnectionError extends NetworkError, so it is taken by this branch and shows
        // the network message.
        if (error instanceof NetworkError)
        {
            ToastUtil.showToast(UtilFunction.getInstance().getContext(), UtilFunction.getInstance().getContext().getString(R.string.network_not_available));
        }
        else if( error instanceof ServerError)
        {
            ToastUtil.showToast(UtilFunction.getInstance().getContext(),UtilFunction.getInstance().getContext().getString(R.string.server_error));
        }
        else if( error instanceof AuthFailureError)
        {

        }
        else if( error instanceof ParseError)
        {

        }
        else if( error instanceof NoConnectionError)
        {

        }
        else if( error instanceof TimeoutError)
        {
            // Auth and parse failures fall through without a toast; only a timeout gets its own
            // message here.
            ToastUtil.showToast(UtilFunction.getInstance().getContext(),UtilFunction.getInstance().getContext().getString(R.string.connect_time_out));

        }
        if(error.networkResponse!=null) {
            byte[] htmlBodyBytes = error.networkResponse.data;
            // Decodes the body with the platform default charset, only for logging.
            LogUtils.e("htmlBodyBytes---" + new String(htmlBodyBytes),error);
        }
        UtilFunction.getInstance().isNetWorkAvailable();
    }
}
