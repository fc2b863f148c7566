/*
 * Shows one order, passed as a serializable "bean" extra, with its filled and unfilled amounts,
 * and offers a cancel button when the order allows one. The button opens a confirm dialog.
 * Confirming posts a signed UserJY.Stop request with the order's trans_id. On ret 200 the server's
 * message is shown, result code 200 is set and the activity closes; otherwise the server message
 * is shown as a toast.
 */
package com.pellelix.hzb.transaction.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CancelWeiTuoResultBean;
import com.pellelix.hzb.bean.UserOrderResultBean;
import com.pellelix.hzb.transaction.BaseTActivity;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

/**
 * 委托
 */

public class OperateRecodeActivity extends BaseTActivity {

    /**
     * tv_p_commit is the clickable cancel button and tv_p_cancel a plain label; initData makes at
     * most one of them visible.
     */
    private TextView is_cj, no_cj, tv_p_commit, tv_p_cancel;
    private UserOrderResultBean.DataBean.ContentBean bean;
    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operaterecode);
        // Without extras or a bean, only the bare layout is shown: no views are bound and no data
        // is filled in.
        if (getIntent().getExtras() == null)
            return;
        bean = (UserOrderResultBean.DataBean.ContentBean) getIntent().getExtras().getSerializable("bean");
        if (bean == null)
            return;
        initView();
        initData();


    }

    /**
     * 赋值
     */
    private void initData() {
        // Concatenating with "" turns the value into text whatever type the getter returns.
        is_cj.setText("" + bean.getIs_cj());
        no_cj.setText("" + bean.getNo_cj());
        // isstop_click "1" shows the clickable button with isstop_desc as its text, and any other
        // non-empty value shows the same text on the label. An empty or null value leaves both
        // hidden, as set in initView.
        if (!TextUtils.isEmpty(bean.getIsstop_click())) {
            if ("1".equals(bean.getIsstop_click())) {//允许取消
                tv_p_cancel.setVisibility(View.GONE);
                tv_p_commit.setVisibility(View.VISIBLE);
                tv_p_commit.setText("" + bean.getIsstop_desc());
                tv_p_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelWeiTuo();
                    }
                });
            } else {
                tv_p_cancel.setVisibility(View.VISIBLE);
                tv_p_commit.setVisibility(View.GONE);
                tv_p_cancel.setText("" + bean.getIsstop_desc());
            }
        }

    }

    /**
     * 取消委托
     */
    private void cancelWeiTuo() {
        // The custom layout is set after show(), once the dialog has built its default content, so
        // that it replaces that content.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.common_tip_dialog, null, false);
        dialog.show();
        dialog.setContentView(v);
        TextView tv_tips_dialog_title = (TextView) v.findViewById(R.id.tv_tips_dialog_title);
        TextView tv_tips_dialog_tips = (TextView) v.findViewById(R.id.tv_tips_dialog_tips);
        TextView tv_tips_dialog_cancel = (TextView) v.findViewById(R.id.tv_tips_dialog_cancel);
        TextView tv_tips_dialog_confirm = (TextView) v.findViewById(R.id.tv_tips_dialog_confirm);
        tv_tips_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_tips_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm leaves the dialog open while the request runs; on success the whole
                // activity finishes.
                submitCancelWeiTuo();
            }
        });
        tv_tips_dialog_tips.setText("确认要取消委托订单吗？");
        tv_tips_dialog_title.setText("提示信息");
    }

    /**
     * 提交取消委托订单
     */
    private void submitCancelWeiTuo() {
        // Both listeners below dismiss this progress dialog, on success and on network error.
        showProgressDialog(null);
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        try {

                            // An empty or null body counts as a data error and is not parsed.
                            if (response == null || response.isEmpty()) {
                                ToastUtil.showToast(OperateRecodeActivity.this, getString(R.string.data_error));
                                return;
                            }
                            CancelWeiTuoResultBean bean = new Gson().fromJson(response, CancelWeiTuoResultBean.class);
                            if (bean.getRet() == 200) {
                                ToastUtil.showToast(OperateRecodeActivity.this, bean.getData().getContent().getDesc());
                                // Result code 200 lets the activity that opened this screen see
                                // that the order was cancelled.
                                OperateRecodeActivity.this.setResult(200);
                                OperateRecodeActivity.this.finish();
                            } else {
                                ToastUtil.showToast(OperateRecodeActivity.this, bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            // Any parse failure or missing nested field ends here and shows the
                            // data error message.
                            e.printStackTrace();
                            ToastUtil.showToast(OperateRecodeActivity.this, getString(R.string.data_error));
                            return;
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is computed by calParamsMD5 from the params put so far, so it must be
                // added last to cover service and id.
                Map<String, String> params = super.getParams();
                params.put("service", "UserJY.Stop");
                params.put("id", bean.getTrans_id() + "");
                String param = UtilFunction.getInstance().calParamsMD5(params);
                params.put("token", param);
                return params;
            }
        };
        RequestQueue queue = VolleyUtil.getQueue(OperateRecodeActivity.this);
        queue.add(request);
    }

    private void initView() {
        is_cj = (TextView) findViewById(R.id.is_cj);
        no_cj = (TextView) findViewById(R.id.no_cj);
        tv_p_commit = (TextView) findViewById(R.id.tv_p_commit);
        tv_p_cancel = (TextView) findViewById(R.id.tv_p_cancel);
        // Both actions start hidden until initData picks one from the bean.
        tv_p_commit.setVisibility(View.GONE);
        tv_p_cancel.setVisibility(View.GONE);
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateRecodeActivity.this.finish();
            }
        });

    }
}
