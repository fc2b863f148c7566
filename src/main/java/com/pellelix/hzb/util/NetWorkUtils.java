/*
 * Runs backend calls described by a caller's BaseParamsMap and reports the results through
 * NetWorkListener. The generic overload parses the body with Gson into the caller's class, which
 * must extend BaseBean. It calls onSuccess for a success ret, onFailed with the server msg
 * otherwise, and onError for parse or transport failures. The other overload passes the raw body
 * to onSuccess. Both sign the map in getParams, queue the request with the context from
 * UtilFunction and attach the tag, so cancelRequest can drop all requests that share it.
 */
package com.pellelix.hzb.util;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;

import java.util.Map;

public class NetWorkUtils {
    private static NetWorkUtils instance;

    private NetWorkUtils() {

    }

    public static NetWorkUtils getInstance() {
        if (instance == null) {
            synchronized (NetWorkUtils.class) {
                if (instance == null) {
                    instance = new NetWorkUtils();
                }
            }
        }

        return instance;
    }

    public <K> void getNetWorkData(final NetWorkListener listener, final Class<K> clazz, BaseParamsMap paramsMap, Object taskFlag) {

        if (listener != null) {
            listener.onStart();
        }

        BaseStringRequest request = new BaseStringRequest(
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            K jsonBean = new Gson().fromJson(response, clazz);
                            // The cast fails for a class that does not extend BaseBean; that
                            // ClassCastException is caught below and reported like a parse error.
                            BaseBean baseBean = (BaseBean) jsonBean;

                            if (baseBean.getRet() == ResponseCode.REQUEST_SUCESS) {
                                if (listener != null) {
                                    listener.onSuccess(jsonBean);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailed(baseBean.getMsg());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            // A parse failure shows the error-styled toast and then calls onError.
                            ToastUtil.showErrorToast(UtilFunction.getInstance().getContext().getString(R.string.data_error));

                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                }, taskFlag) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is put into the caller's own map, so the map keeps a token entry
                // afterwards; calParamsMD5 sees every entry present at this point.
                paramsMap.put("token", UtilFunction.getInstance().calParamsMD5(paramsMap));
                return paramsMap;
            }

        };

        VolleyUtil.getQueue(UtilFunction.getInstance().getContext()).add(request);

    }

    public void getNetWorkData(final NetWorkListener listener, final BaseParamsMap paramsMap, Object taskFlag) {

        if (listener != null) {
            listener.onStart();
        }

        BaseStringRequest request = new BaseStringRequest(
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        if (listener != null) {
                            // The body is delivered unparsed, so this overload never calls
                            // onFailed and the caller must check ret.
                            listener.onSuccess(response);
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                }, taskFlag) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                paramsMap.put("token", UtilFunction.getInstance().calParamsMD5(paramsMap));
                return paramsMap;
            }

        };

        VolleyUtil.getQueue(UtilFunction.getInstance().getContext()).add(request);

    }

    /**
     * K is what onSuccess receives: the parsed bean from the generic overload, or the raw String
     * from the other one.
     */
    public interface NetWorkListener<K> {
        void onStart();

        void onSuccess(K k);

        void onFailed(String msg);

        void onError(Exception e);
    }

    public void cancelRequest(Object tagFlag) {
        // Volley's cancelAll cancels every request on this queue that carries the tag, and Volley
        // delivers no callbacks for cancelled requests.
        VolleyUtil.getQueue(UtilFunction.getInstance().getContext()).cancelAll(tagFlag);
    }
}
