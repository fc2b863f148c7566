/*
 * Shows a utility payment confirmation screen filled from intent extras, then loads selectable
 * package options from the server and hands the chosen one to the order screen. onCreate runs
 * initView, which binds the views and the commit handler, and then initData, which reads the
 * extras, fills the text views, stamps fee and payment type into allCheckData and starts
 * getFreeGoodsOptions. A successful response stores freeOptions, builds the tag adapter and
 * preselects index 0. Commit copies the selected option's package id and deposit into allCheckData
 * and opens PayLifeOrderActivity for a result. A result code of 200 closes this screen.
 */
package com.pellelix.hzb.atypayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivityForAdjustResize;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ELifeBeforeOrderData;
import com.pellelix.hzb.bean.ELifeConfirmOrderBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.TagAdapter;
import com.pellelix.hzb.view.TagFlowLayout;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComfirmPaymentActivity extends BaseActivityForAdjustResize {
    private FreeOptionAdapter adapter;
    /**
     * Order data deserialized from the "alldata" extra; fee, payment type, package id and deposit
     * are written into it before it is forwarded as "freelifedata".
     */
    private ELifeBeforeOrderData allCheckData;
    private Button commitButton;
    private String corpname;
    private Intent intent;
    private TagFlowLayout flowlayout_baina;

    /**
     * Stays null until a successful options response; the commit handler checks it before indexing
     * it with the selected tag position.
     */
    private List<ELifeConfirmOrderBean.DataBean.ContentBean> freeOptions;

    private String payment_type = "";
    private String account = "";
    private String fee = "";
    private String balance = "";
    String householders = "";
    /**
     * Sent to the server as "prepaidflag" only when non-empty.
     */
    private String prePaidFlag;
    private TextView tv_account;
    private TextView tv_fee;
    private TextView tv_balance;
    private TextView tv_payment_type;
    private TextView tv_corpname;
    private TextView tv_householders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comfirmpayment);
        setTitleWithBack(getString(R.string.confirm_to_pay));
        // initView must come first because initData writes into the text views it looks up.
        initView();
        initData();
    }

    private void initData() {
        intent = getIntent();
        if (intent == null) {
            ToastUtil.showToast(getString(R.string.data_error));
        } else {
            allCheckData = (ELifeBeforeOrderData) intent.getSerializableExtra("alldata");
            payment_type = intent.getStringExtra("payment_type");
            tv_payment_type.setText(payment_type);
            corpname = intent.getStringExtra("corpname");
            tv_corpname.setText(corpname);
            account = intent.getStringExtra("account");
            tv_account.setText(account);
            fee = intent.getStringExtra("fee");
            // The amount is shown behind the currency sign string, e.g. fee "50" displays as that
            // sign followed by "50"; a missing extra shows the sign followed by "null".
            tv_fee.setText(getString(R.string.text_rmb_sign) + fee);
            balance = intent.getStringExtra("balance");
            tv_balance.setText(getString(R.string.text_rmb_sign) + balance);
            householders = intent.getStringExtra("householders");
            tv_householders.setText(householders);
            prePaidFlag = intent.getStringExtra("PrePaidFlag");

            // Fee and payment type are copied onto the order object so they travel with it to
            // PayLifeOrderActivity.
            allCheckData.setFee(fee);
            allCheckData.setPayment_type(payment_type);
            // The options request reads the fee and prePaidFlag fields, so it must start only
            // after they are set above.
            getFreeGoodsOptions();
        }
    }

    private void initView() {
        tv_payment_type = (TextView) findViewById(R.id.tv_payment_type);
        tv_corpname = (TextView) findViewById(R.id.tv_corpname);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_householders = (TextView) findViewById(R.id.tv_householders);
        flowlayout_baina = (TagFlowLayout) findViewById(R.id.flowlayout_baina);
        commitButton = (Button) findViewById(R.id.btn_commit_free_pay_order);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop keeps whichever index the set yields last, e.g. a selection of {2}
                // gives position 2; an empty selection leaves -1 and shows the data error toast.
                Set<Integer> selectedpostion = flowlayout_baina.getSelectedList();
                int position = -1;
                for (int x : selectedpostion) {
                    position = x;
                }
                if (position < 0) {
                    ToastUtil.showToast(getString(R.string.data_error));
                } else {
                    if (freeOptions == null) {
                        ToastUtil.showToast(getString(R.string.failed_to_get_free_options));
                    } else {
                        // Position indexes freeOptions, which is the same list handed to the
                        // adapter, so a tag's index matches its option.
                        allCheckData.setPackageid(freeOptions.get(position).getTaocanID());
                        allCheckData.setDeposit(freeOptions.get(position).getBaozhengjin());
                        Intent intent = new Intent(ComfirmPaymentActivity.this, PayLifeOrderActivity.class);
                        intent.putExtra("freelifedata", allCheckData);
                        // "origin_count" carries the fee entered earlier, while "count" carries
                        // the option's getBzjs value.
                        intent.putExtra("origin_count", allCheckData.getFee());
                        intent.putExtra("count", freeOptions.get(position).getBzjs());
                        intent.putExtra("title", "示例商店-生活缴费");
                        // Request code 100 is the one onActivityResult checks.
                        startActivityForResult(intent, 100);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 from the payment screen closes this activity; any other result
        // leaves the user here to pick again.
        if (requestCode == 100 && resultCode == 200) {
            finish();
        }
    }

    /**
     * Builds the options request on top of the base parameters, adds the service name and the
     * optional fee and flag, and signs them last so the MD5 token covers every other parameter.
     */
    private void getFreeGoodsOptions() {
        BaseStringRequest request = new BaseStringRequest(new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    Gson gson = new Gson();
                    ELifeConfirmOrderBean comfirmOrderBean = gson.fromJson(response, ELifeConfirmOrderBean.class);
                    // A ret of 200 means success; any other value shows the server's message and
                    // leaves freeOptions unchanged.
                    if (comfirmOrderBean.getRet() == 200) {
                        freeOptions = comfirmOrderBean.getData().getContent();
                        adapter = new FreeOptionAdapter(comfirmOrderBean.getData().getContent());
                        flowlayout_baina.setAdapter(adapter);
                        // Preselecting the first option lets commit work without a tap.
                        adapter.setSelectedList(0);
                    } else {
                        ToastUtil.showToast(comfirmOrderBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getString(R.string.failed_to_get_free_options));
                }
            }

        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // The error path only closes the progress dialog; freeOptions stays null, so
                // commit then shows the failure toast.
                dismissProgressDialog();
            }
        }, this) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Elife.ElifeConfirm");
                if (!TextUtils.isEmpty(fee)) {
                    params.put("fee", fee);
                }
                if (!TextUtils.isEmpty(prePaidFlag)){
                    params.put("prepaidflag",prePaidFlag);
                }
                // The token has to be added after all other parameters, because it is hashed from
                // the map as it stands at this point.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog();
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Renders each option as a four-line TextView whose width is half of the screen after four
     * margins are taken off.
     */
    private class FreeOptionAdapter extends TagAdapter {
        List<ELifeConfirmOrderBean.DataBean.ContentBean> datas;
        int width;
        LayoutInflater mInflater;

        public FreeOptionAdapter(List datas) {
            super(datas);
            // For example, a 1080 px screen with dpValue10 at 30 px gives (1080 - 120) / 2 = 480
            // px per tag.
            width = (getResources().getDisplayMetrics().widthPixels - getResources()
                    .getDimensionPixelSize(R.dimen.dpValue10) * 4) / 2;
            this.datas = datas;
            mInflater = LayoutInflater.from(ComfirmPaymentActivity.this);
        }

        /**
         * Replaces the list used by getView and asks the layout to rebuild its tags.
         */
        public void setDatas(List<ELifeConfirmOrderBean.DataBean.ContentBean> datas) {
            this.datas = datas;
            notifyDataChanged();
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            // Inflated without a parent, so the layout params are set explicitly below.
            TextView tv = (TextView) mInflater.inflate(R.layout.item_telephone_rate_type,
                    null);
            tv.setText(datas.get(position).getYingjiaojine_qian() + "\n" + datas.get(position).getBaozhengjin_qian()
                    + "\n" + datas.get(position).getSuodingqixian_t() + "\n" + datas.get(position).getDayfanxina_qian());
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv.setLayoutParams(lp);
            return tv;
        }
    }
}
