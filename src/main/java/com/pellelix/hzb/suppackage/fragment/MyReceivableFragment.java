/*
 * Shows a receive-payment QR code and polls the server for whoever scans it. When the
 * shared-preference flag "isLogin" is true, getScanQR posts "Scan.GetFree", draws the returned URL
 * as a bitmap on a worker thread and passes it to the main-thread handler, then starts the
 * CountDown timer. Each timer tick calls getScanCodeStart with the stored erweima_id, and its
 * reply fills in the payer's avatar, name and status text; status "2" asks for a fresh code.
 * Pausing, hiding, becoming invisible, being destroyed or any failed poll stops the timer, and
 * only a new code or becoming visible starts it again. When the user is not logged in, a dialog
 * offers to open UserActivity.
 */
package com.pellelix.hzb.suppackage.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ScanCodeStartBean;
import com.pellelix.hzb.bean.ScanQRBean;
import com.pellelix.hzb.event.UmengEvent;
import com.pellelix.hzb.listeners.ChangePagerListener;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.util.ZXingUtil;
import com.pellelix.hzb.view.CircleImageView;

import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyReceivableFragment extends BaseFragment implements View.OnClickListener {

    private ImageView iv_qrcode;
    private View view;
    private int qrCodeWidth;
    private TextView tv_pay_money, tv_pay_name;
    private LinearLayout ll_pay_user, ll_qr, ll_qr_father;
    private CircleImageView civ_user_head;
    private CountDown time;
    /**
     * Set from outside through setPagerListener and cleared in onDetach, so the fragment does not
     * keep the listener after it leaves its activity.
     */
    private ChangePagerListener pagerListener;
    private AlertDialog dialog;
    private View dialog_view;
    private LinearLayout ll_close;
    private Button btn_login;


    /**
     * Built on the thread that creates the fragment, so handleMessage runs there and may touch
     * views even though createQRCode builds the bitmap on a worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 1 is the only message createQRCode sends, and its obj is the QR bitmap.
            if (msg.what == 1) {
                iv_qrcode.setImageBitmap((Bitmap) msg.obj);
                iv_qrcode.setVisibility(View.VISIBLE);
                // -1 is MATCH_PARENT for both sides, but both are then replaced by qrCodeWidth, so
                // the container becomes a qrCodeWidth square that matches the bitmap size.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
                lp.height = qrCodeWidth;
                lp.width = qrCodeWidth;
                ll_qr_father.setLayoutParams(lp);

            }

        }
    };
    /**
     * Overwritten from shared preferences in onResume and onHiddenChanged, so a value set in
     * onActivityResult lasts only until the next of those calls.
     */
    private boolean isLogin = false;
    private final int ACTIVITY_REQUEST_CODE = 30;
    private final int ACTIVITY_RESULT_LOGIN_ALREADY = 10;
    private final int ACTIVITY_RESULT_UNLOGIN = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes from XML are not applied.
        view = inflater.inflate(R.layout.activity_myreceivable, null);
        // Inflated with the container only to resolve layout params (attach is false); it becomes
        // the content of the AlertDialog built in onViewCreated.
        dialog_view = inflater.inflate(R.layout.dialog_nologin, container, false);
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is created here, after onCreateView, and showNoLogin relies on it. onResume
        // and onHiddenChanged, the callers of showNoLogin, run after this point.
        dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setView(dialog_view);
        ll_close = (LinearLayout) dialog_view.findViewById(R.id.ll_close);
        btn_login = (Button) dialog_view.findViewById(R.id.btn_login);
        ll_close.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    private void initViews() {

        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        // Must come before createQRCode runs, because both the bitmap size and the handler's
        // square layout read qrCodeWidth.
        qrCodeWidth = calQRCodeWidth();
        tv_pay_name = (TextView) view.findViewById(R.id.tv_pay_name);
        ll_qr = (LinearLayout) view.findViewById(R.id.ll_qr);
        ll_qr.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
                int px = getViewPXSize(36, 720);
                int px2 = getViewPXSize(90, 720);
                int px3 = getViewPXSize(90, 720);
                lp.setMargins(px, px2, px, px3);
            }
        });
        ll_pay_user = (LinearLayout) view.findViewById(R.id.ll_pay_user);
        civ_user_head = (CircleImageView) view.findViewById(R.id.civ_user_head);
        tv_pay_money = (TextView) view.findViewById(R.id.tv_pay_money);
        ll_qr_father = (LinearLayout) view.findViewById(R.id.ll_qr_father);

        //注册event
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Creates the timer here, so code that can run before initViews (setUserVisibleHint in
        // particular) has to handle a null time.
        initDate();
    }

    private void initDate() {
        // 600 seconds with a 5000 ms interval, so one start gives at most about 120 polls before
        // the timer finishes on its own.
        time = new CountDown(600);
    }

    private void getScanQR() {
        //每个请求任务 都需要一个BaseStringRequest
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://shopapi.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                // A null or empty body shows a data-error toast and leaves any running timer
                // alone.
                if (response != null && !response.isEmpty()) {
                    try {
                        ScanQRBean bean = new Gson().fromJson(response, ScanQRBean.class);
                        // Only ret 200 counts as success; in that case the new erweima_id replaces
                        // the old one, so timer ticks from then on poll the new code.
                        if (bean.getRet() == 200) {
                            //生成二维码工具
                            createQRCode(bean.getData().getContent().getUrl());
                            erweima_id = bean.getData().getContent().getErweima_id();
                            ll_qr.setVisibility(View.VISIBLE);
                            // Only starts an idle timer; a running one keeps its schedule and
                            // simply picks up the new erweima_id on its next tick.
                            if (!time.isStart()) {
                                time.start();
                            }
                        } else {
                            // Toasts appear only while the fragment is reported visible to the
                            // user, so background pages of a pager stay silent.
                            if (getUserVisibleHint())
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (getUserVisibleHint())
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                if (getUserVisibleHint())
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is computed from the map as it stands at that point, so any extra
                // parameter has to be put before the token line to be included in it.
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "Scan.GetFree");
                //对参数计算md5 得到token
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };

        // Shown before the request is queued and dismissed in both the response and the error
        // listener, so every outcome closes it.
        showProgressDialog();

        request.setTag(this);
        //把封装好的request 加入到VolleyUtil里面的requestQueue 进行异步网络请求
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    private String erweima_id = "";
    private BaseStringRequest scanStartRequest;

    private void getScanCodeStart(final String erweima_id) {
        // Without a code id there is nothing to poll, so the timer is stopped rather than left
        // ticking.
        if (erweima_id == null || erweima_id.isEmpty()) {
            if (time != null && time.isStart()) {
                time.cancel();
                time.onFinish();
            }
            return;
        }
        //每个请求任务 都需要一个BaseStringRequest
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://shopapi.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                if (response != null && !response.isEmpty()) {
                    try {
                        ScanCodeStartBean bean = new Gson().fromJson(response, ScanCodeStartBean.class);
                        // A 200 reply with missing data or content changes nothing and lets
                        // polling go on.
                        if (bean.getRet() == 200) {
                            if (bean.getData() != null && bean.getData().getContent() != null) {
                                try {
                                    // setScanStatus calls equals on the status, so a null status
                                    // throws here and is swallowed by this catch without stopping
                                    // the timer.
                                    setScanStatus(bean.getData().getContent());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A non-200 reply ends polling; it restarts only when a new code is
                            // fetched or the fragment becomes visible again.
                            if (getUserVisibleHint())
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                            time.cancel();
                            time.onFinish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty body only toasts; unlike the error and non-200 paths it does not
                    // stop the timer.
                    if (getUserVisibleHint())
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (getUserVisibleHint())
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                dismissProgressDialog();
                // Network or server errors stop polling the same way a non-200 reply does.
                time.cancel();
                time.onFinish();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "Scan.ScanCodeStart");
                params.put("erweima_id", erweima_id);
                //对参数计算md5 得到token
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        request.setTag(this);
        //把封装好的request 加入到VolleyUtil里面的requestQueue 进行异步网络请求
        if (scanStartRequest != null) {
            scanStartRequest.cancel();
        }
        scanStartRequest = request;
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    private void setScanStatus(ScanCodeStartBean.DataBean.ContentBean content) {
        // An empty or null avatar URL hides the avatar view instead of keeping an image from an
        // earlier scan.
        if (content.getHead_img() != null && !content.getHead_img().isEmpty()) {
            ImageLoader.getInstance().displayImage(content.getHead_img(), civ_user_head);
            civ_user_head.setVisibility(View.VISIBLE);
        } else {
            civ_user_head.setVisibility(View.GONE);
        }
        tv_pay_name.setText(content.getUser_name());
        tv_pay_money.setText(content.getStatus_desc());
        ll_pay_user.setVisibility(View.VISIBLE);
        //状态为2时重新请求二维码
        if (content.getStatus().equals("2")) {
            getScanQR();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        pagerListener = null;

    }

    /**
     * Passes 360 + 66 = 426 against the 720 base width named in the comment below; getViewPXSize
     * turns that into the pixel size used for both bitmap sides.
     */
    private int calQRCodeWidth() {
        //以720为宽为基准，直接使用像素尺寸
        int size = getViewPXSize(360 + 66, 720);
        LogUtils.i("qrcode width is " + size);
        return size;
    }

    public void setPagerListener(ChangePagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }


    private void createQRCode(final String s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because encoding the bitmap can take time; the result
                // is handed back to the handler as message 1.
                Bitmap bitmap = ZXingUtil.getInstance().createQRCode(s, qrCodeWidth, qrCodeWidth);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Sticky, so the last UmengEvent posted with postSticky reaches this method as soon as the
     * fragment registers in initViews, even if it was posted earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UmengEvent event) {
        LogUtils.i("uMessage is" + event.getCustom() + getFragmentManager().getFragments().getClass().toString());
        tv_pay_name.setText(event.getCustom());
    }

    @Override
    public void onDestroyView() {
        // Unregisters along with the view, since the subscriber writes to tv_pay_name, which
        // belongs to that view.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // CountDownTimer.cancel does not call onFinish, so onFinish is called by hand to clear
        // isStart; otherwise a later getScanQR would think the timer is still running and never
        // start it.
        if (time != null && time.isStart()) {
            time.cancel();
            time.onFinish();
        }
        // Posts an UmengEvent from the no-arg constructor, replacing the previous sticky event, so
        // the next registration does not replay old custom text.
        EventBus.getDefault().postSticky(new UmengEvent());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops polling and resets the sticky event in the same way as onDestroy.
        if (hidden) {
            if (time != null && time.isStart()) {
                time.cancel();
                time.onFinish();
            }
            EventBus.getDefault().postSticky(new UmengEvent());

        } else if (!hidden) {
            // Reads the login flag again on show, because login may have changed in another screen
            // while the fragment was hidden.
            isLogin = SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false);
            if (isLogin) {
                getScanQR();
            } else {
                ll_qr.setVisibility(View.VISIBLE);
                showNoLogin();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Maps result code 10 to logged in and 20 to logged out for request code 30; any other
        // result leaves isLogin unchanged.
        if (requestCode == ACTIVITY_REQUEST_CODE) {
            if (resultCode == ACTIVITY_RESULT_LOGIN_ALREADY) {
                isLogin = true;
            } else if (resultCode == ACTIVITY_RESULT_UNLOGIN) {
                isLogin = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isLogin = SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false);
        if (isLogin) {
            getScanQR();
        } else {
            // A hidden fragment still gets onResume, so the dialog is held back until
            // onHiddenChanged shows the fragment.
            if (!isHidden())
                showNoLogin();
        }
        LogUtils.d("isLogin" + isLogin);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume requests a new code, which starts the timer again.
        if (time != null) {
            time.cancel();
            time.onFinish();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //可见时重启计时器，不可见时停止计时器
        if (isVisibleToUser) {
            // The timer is null until initViews runs, and this hint can arrive before the view
            // exists.
            if (time != null) {
                if (time.isStart()) {
                    time.cancel();
                    time.onFinish();
                }
                time.start();
            }
        } else {
            if (time != null && time.isStart()) {
                time.cancel();
                time.onFinish();
            }
        }
    }

    private void showNoLogin() {
        // Hides the QR image, the payer row and the QR panel behind the dialog, so a code shown
        // earlier is not left on screen while logged out.
        dialog.show();
        iv_qrcode.setVisibility(View.INVISIBLE);
        ll_pay_user.setVisibility(View.INVISIBLE);
        ll_qr.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Both ids belong to dialog_view, whose buttons are wired to this listener in
        // onViewCreated.
        switch (v.getId()) {
            case R.id.ll_close:
                dialog.dismiss();
                break;
            case R.id.btn_login:
                dialog.dismiss();
                // Started with startActivity rather than startActivityForResult, so the new login
                // state is picked up from shared preferences when onResume runs next.
                Intent it = new Intent(getActivity(), UserActivity.class);
                getActivity().startActivity(it);
                break;
        }
    }

    /**
     * A CountDownTimer that adds a running flag and uses each tick as a poll for the current
     * code's status.
     */
    class CountDown extends CountDownTimer {
        private boolean isStart = false;

        /**
         * @param seconds 过期时间
         */
        public CountDown(int seconds) {
            // The total is given in seconds and turned into milliseconds; the 5000 ms interval
            // sets how often status is polled.
            super(seconds * 1000, 5000);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // The flag becomes true only when the first tick arrives, so right after start()
            // isStart still reports false.
            isStart = true;
            // Reads the erweima_id field at each tick, so a code fetched later is used without
            // restarting the timer.
            getScanCodeStart(erweima_id);
            LogUtils.i("time is run " + new Date().toLocaleString());

        }

        @Override
        public void onFinish() {
            // Called both when the timer runs out and by hand after cancel; clearing the flag here
            // lets a later start be allowed.
            isStart = false;

        }

        public boolean isStart() {
            return isStart;
        }

    }
}
