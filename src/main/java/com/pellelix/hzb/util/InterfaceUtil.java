/*
 * Issues fixed backend calls through Volley and hands the results to an InterFaceUtilListener.
 * Each method builds a BaseStringRequest from a response listener, an error listener and the
 * caller's tag. It overrides getParams to add a service name and a token computed over the entries
 * already in the map, then adds the request to the queue from VolleyUtil. Bodies are parsed with
 * org.json or Gson, and ret is compared with ResponseCode.REQUEST_SUCESS to pick the path.
 * Transport failures arrive as a VolleyError that is passed to onError.
 */
package com.pellelix.hzb.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CheckRealNameBean;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.TaskGainBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 接口的统一调用
 */
public class InterfaceUtil {
    private static InterfaceUtil instance;

    private InterfaceUtil() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static InterfaceUtil getInstance() {
        if (instance == null) {
            synchronized (InterfaceUtil.class) {
                if (instance == null) {
                    instance = new InterfaceUtil();
                }
            }
        }

        return instance;
    }

    /**
     * K is the type a call passes to onSuccess, for example a String for isIMVisible or an int
     * array for isRealNameAndPayPWD. Depending on the path taken, a call may end with onSuccess,
     * with onError, or with neither.
     */
    public interface InterFaceUtilListener<K> {
        void onStart();

        void onSuccess(K t);

        void onError(Exception error);
    }

    /**
     * 获取购物车商品数量
     *
     * @param context
     * @param tag
     * @param listener
     * @param <T>
     */
    public <T> void getShopCarNum(final Context context, T tag, @Nullable final InterFaceUtilListener listener) {
        // No onStart is sent here, and a ret other than REQUEST_SUCESS ends without any callback.
        BaseStringRequest request = new BaseStringRequest(new BaseResponseListener() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("ret") == ResponseCode.REQUEST_SUCESS) {
                        if (jsonObject.getJSONObject("data") != null && jsonObject.getJSONObject("data").getJSONObject("content") != null) {
                            if (listener != null) {
                                // getString turns the num field of data.content into text, so
                                // callers receive a String even when the server sends a number.
                                listener.onSuccess(jsonObject.getJSONObject("data").getJSONObject("content").getString("num"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse error, such as a missing field, only shows the data-error toast,
                    // and the listener gets no callback.
                    e.printStackTrace();
                    ToastUtil.showToast(context.getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (listener != null) {
                    listener.onError(volleyError);
                }
            }
        }, tag) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Flow.CartAllNum");
                // The token has to be computed after service is put, because calParamsMD5 sees
                // only the entries present when it is called.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };

        VolleyUtil.getQueue(context).add(request);
    }

    /**
     * 查询接口返回的 ids7 配置值
     *
     * @param context
     * @param tag
     * @param listener
     * @param <T>
     */
    public <T> void isIMVisible(final Context context, final T tag, final InterFaceUtilListener<String> listener) {

        if (listener != null) {
            // onStart is delivered on the calling thread before the request is even built.
            listener.onStart();
        }

        BaseStringRequest request = new BaseStringRequest(new BaseResponseListener() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("ret") == ResponseCode.REQUEST_SUCESS) {
                        if (jsonObject.getJSONObject("data") != null) {
                            // Reads data.content; if it exists and a listener is set, its ids7
                            // value is delivered as a String.
                            JSONObject dataObject = jsonObject.getJSONObject("data").getJSONObject("content");
                            if (dataObject != null && listener != null) {
                                listener.onSuccess(dataObject.getString("ids7"));
                                // Returning here keeps the success path from reaching the onError
                                // call below.
                                return;
                            }
                        }
                        // Reached when ret is success but no value was delivered above; a ret
                        // other than success ends without any callback.
                        listener.onError(new Exception("interface data exception"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                listener.onError(volleyError);
            }
        }, tag) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "GetCom.Index");
                // Asks GetCom.Index for id 7, and the content.ids7 of that response is what
                // onSuccess receives.
                map.put("id", "7");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };



        VolleyUtil.getQueue(context).add(request);
    }

    /**
     * 查询虚拟币是否可以转账
     */
    public <T> void isVirtualCanTransferBalance(Context context, T tag, final InterFaceUtilListener listener) {
        // Uses the constructor that takes an explicit POST method and a fixed address, instead of
        // the shorter constructor used by getShopCarNum and completeShare.
        BaseStringRequest request = new BaseStringRequest(
                Request.Method.POST,
                "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        if (listener != null) {
                            // The raw body is passed on unparsed, so the caller must check ret
                            // itself; a ret other than success still arrives through onSuccess.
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
                },
                tag) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Builds the parameters from a fresh BaseParamsMap instead of super.getParams().
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserJYM.Check");
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };

        if (listener != null) {
            // Here onStart follows construction of the request but still comes before queuing, so
            // it runs before the request can be sent.
            listener.onStart();
        }
        VolleyUtil.getQueue(context).add(request);
    }

    /**
     * 检查是否已实名认证、设置支付密码
     */
    public <T> void isRealNameAndPayPWD(final Context context, T tag, final InterFaceUtilListener<int[]> listener) {

        if (listener != null) {
            listener.onStart();
        }

        BaseStringRequest request = new BaseStringRequest(
                Request.Method.POST,
                "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            // Gson maps the whole body onto CheckRealNameBean; a malformed body or
                            // a missing data object ends in the catch block below.
                            CheckRealNameBean checkRealNameBean = new Gson().fromJson(response, CheckRealNameBean.class);
                            if (checkRealNameBean.getRet() == ResponseCode.REQUEST_SUCESS) {
                                CheckRealNameBean.CheckRealNameContent content = checkRealNameBean.getData().getContent();
                                // A success ret with no content produces no callback.
                                if (content != null) {
                                    if (listener != null) {
                                        // The flags are packed in a fixed order: index 0 is
                                        // is_realname, 1 is is_paypasswd and 2 is trans_passwd, so
                                        // callers must read them by position.
                                        listener.onSuccess(new int[]{content.getIs_realname(), content.getIs_paypasswd(), content.getTrans_passwd()});
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    // On a ret other than success, the server's msg is both sent
                                    // to onError and shown as a toast.
                                    listener.onError(new Exception(checkRealNameBean.getMsg()));
                                }
                                ToastUtil.showToast(checkRealNameBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onError(e);
                            }
                            ToastUtil.showToast(context.getString(R.string.data_error));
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
                },
                tag) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "UserCenter.CheckRealname");
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };

        // The queue is looked up with the context held by UtilFunction, not with the context
        // argument, which is used only for the data-error string.
        VolleyUtil.getQueue(UtilFunction.getInstance().getContext()).add(request);
    }

    /**
     * 获取用户协议url
     *
     * @param listener
     */
    public <T> void getUserAgreementUrl(final InterFaceUtilListener<String> listener, final String agreementName, T tag) {
        // Takes no Context; every context it needs, for the toasts and the queue, comes from
        // UtilFunction.
        if (listener != null) {
            listener.onStart();
        }
        BaseStringRequest request = new BaseStringRequest(
                Request.Method.POST,
                "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            ContentTextBean contentTextBean = new Gson().fromJson(response, ContentTextBean.class);
                            if (contentTextBean.getRet() == ResponseCode.REQUEST_SUCESS) {
                                if (listener != null) {
                                    // Delivers data.content as the agreement value; with a ret
                                    // other than success, the server msg goes to onError and to a
                                    // toast instead.
                                    listener.onSuccess(contentTextBean.getData().getContent());
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError(new Exception(contentTextBean.getMsg()));
                                }
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), contentTextBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onError(e);
                            }
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), UtilFunction.getInstance().getContext().getString(R.string.data_error));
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
                },
                tag) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Agreement.Detail");
                // The caller's agreement name is covered by the token together with service,
                // because the token is computed after both are put.
                params.put("name", agreementName);
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };

        VolleyUtil.getQueue(UtilFunction.getInstance().getContext()).add(request);

    }

    /**
     * 完成分享
     *
     * @param context
     * @param listener
     */
    public <T> void completeShare(final Context context, T tag, @Nullable final InterFaceUtilListener listener) {
        // Does nothing at all, not even onStart or onError, unless the stored isLogin flag is
        // true.
        if (SharedPreferenceUtil.getSharedBooleanData(context, "isLogin", false)) {
            BaseStringRequest baseStringRequest = new BaseStringRequest(new BaseResponseListener() {
                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    if (listener != null) {
                        // onSuccess gets the raw body before it is parsed, so it fires for every
                        // delivered response, whatever its ret.
                        listener.onSuccess(s);
                    }

                    try {
                        TaskGainBean taskGainBean = new Gson().fromJson(s, TaskGainBean.class);
                        if (taskGainBean.getRet() == ResponseCode.REQUEST_SUCESS) {
                            // With a success ret the toast shows the message inside data.content;
                            // otherwise it shows the top-level msg.
                            ToastUtil.showToast(taskGainBean.getData().getContent().getMsg());
                        } else {
                            ToastUtil.showToast(taskGainBean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context.getString(R.string.data_error));
                    }
                }
            }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    if (listener != null) {
                        listener.onError(volleyError);
                    }
                }
            }, tag) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = super.getParams();
                    map.put("service", "DayShare.CompleteShare");
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };

            VolleyUtil.getQueue(context).add(baseStringRequest);
        }
    }
}
