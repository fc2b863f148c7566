/*
 * Shows an account summary screen. It loads a summary over a POST request and fills the balance,
 * yesterday-profit and total-profit views, plus an optional tiyanjin row, then routes taps to the
 * detail, share, transfer and web screens. initData fetches the summary and hands it to setData,
 * which caches the transfer texts and amounts in fields that later clicks read. Both transfer
 * buttons first go through getIsRealNameData, which checks login and the pay password flag before
 * opening TurnInAndOutActivity. Transfer-out uses the cached fields directly, while transfer-in
 * refetches the summary so that setData opens the screen with fresh values; a result code of 1
 * from that screen triggers a plain reload.
 */
package com.pellelix.hzb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.share.ShareActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CheckRealNameBean;
import com.pellelix.hzb.bean.HuiZhuanBaoBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.util.Map;

/**
 * Acts as its own click listener for every bound view; onClick dispatches on the clicked view's
 * id.
 */
public class HuiZhuanBaoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_hole_money;
    private TextView tv_yesterday_profit;
    private TextView tv_all_profit;
    private LinearLayout ll_about_hzb;
    private TextView tv_to_out;
    /**
     * This amount and the texts below are copied from the last loaded summary in setData and read
     * when TurnInAndOutActivity is opened; they stay null until the first successful load.
     */
    private String actMoney;
    private String userMoney;
    private String miaoShuOut;
    private String titleOut;
    private String miaoShuIn;
    private String titleIn;
    private TextView tv_to_in;
    /**
     * Transfer-in settlement time text, empty until setData replaces it with the server value.
     */
    private String str_daozhang = "";
    /**
     * Holds "0" after a transfer-out tap and "1" after a transfer-in tap; setData forwards it as
     * the status extra when it opens the transfer-in screen.
     */
    private String status;
    private LinearLayout ll_all_profit;
    private LinearLayout ll_yesterday_profit;
    /**
     * Transfer-in ratio text from the summary, sent on as the daozhnag_bilis extra.
     */
    private String inpercent;
    private LinearLayout share;
    /**
     * Last loaded summary content; onClick opens the about page only once this is set.
     */
    HuiZhuanBaoBean.DataBean.ContentBean content;
    private LinearLayout details_of_the_fund;
    /**
     * Given to initData as the type so that setData opens the transfer-in screen after the reload;
     * type 0 only refreshes the views.
     */
    private int TYPE_IN = 1;
    private LinearLayout tiYanJinLayout;
    private TextView tiYanJinCountTV;
    private TextView tiYanJinDesTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huizhuanbao);
        initView();
    }

    private void initView() {
        setTitleWithBack(getString(R.string.str_huizhuanbao));
        share = (LinearLayout) findViewById(R.id.task_share);
        // No click listener is attached to the share button here; setData attaches it after a
        // summary response arrives.
        share.setVisibility(View.VISIBLE);
        tv_hole_money = (TextView) findViewById(R.id.tv_hole_money);
        tv_yesterday_profit = (TextView) findViewById(R.id.tv_yesterday_profit);
        tv_all_profit = (TextView) findViewById(R.id.tv_all_profit);
        ll_about_hzb = (LinearLayout) findViewById(R.id.ll_about_hzb);
        tv_to_out = (TextView) findViewById(R.id.tv_to_out);
        tv_to_in = (TextView) findViewById(R.id.tv_to_in);
        tiYanJinLayout = (LinearLayout) findViewById(R.id.rl_tiyanjin_layout);
        tiYanJinCountTV = (TextView) findViewById(R.id.tv_tiyanjin_count);
        tiYanJinDesTV = (TextView) findViewById(R.id.tv_tiyanjin_tips);
        tv_to_out.setOnClickListener(this);
        tv_to_in.setOnClickListener(this);
        ll_about_hzb.setOnClickListener(this);
        tiYanJinLayout.setOnClickListener(this);
        ll_all_profit = (LinearLayout) findViewById(R.id.ll_all_profit);
        ll_yesterday_profit = (LinearLayout) findViewById(R.id.ll_yesterday_profit);
        ll_yesterday_profit.setOnClickListener(this);
        ll_all_profit.setOnClickListener(this);
        details_of_the_fund = (LinearLayout) findViewById(R.id.details_of_the_fund);
        details_of_the_fund.setOnClickListener(this);
        // The first load uses type 0, so no screen opens automatically.
        initData(0);
    }

    /**
     * Posts the UserHzb.Index service and, on ret 200, passes the content and type to setData. Any
     * other ret shows the server message. An empty body or any exception, including a missing data
     * object or one thrown inside setData, shows the generic data error. The progress dialog is
     * shown before queueing and dismissed on every response and error path.
     */
    private void initData(final int type) {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        if (response != null && !response.isEmpty()) {
                            try {
                                HuiZhuanBaoBean bean = new Gson().fromJson(response, HuiZhuanBaoBean.class);
                                if (bean.getRet() == 200) {
                                    setData(bean.getData().getContent(), type);
                                } else {
                                    ToastUtil.showToast(HuiZhuanBaoActivity.this, bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(HuiZhuanBaoActivity.this, getString(R.string.data_error));
                            }

                            dismissProgressDialog();
                        } else {
                            dismissProgressDialog();
                            ToastUtil.showToast(HuiZhuanBaoActivity.this, getString(R.string.data_error));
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
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserHzb.Index");
                // The token is computed from the map after service has been put, so service is
                // part of its input.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog("");
        // Tags the request with this activity so it can be picked out of the queue by tag.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Installs the share handler, then for non-null content fills the views and caches the fields.
     * With type equal to TYPE_IN it also opens TurnInAndOutActivity for a result with request code
     * 1.
     */
    private void setData(final HuiZhuanBaoBean.DataBean.ContentBean content, int type) {
        // The listener captures the content argument, so each setData call replaces it with one
        // bound to the newer content; when content is null, a tap does nothing.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content == null) {
                    return;
                }
                Intent intent = new Intent(HuiZhuanBaoActivity.this, ShareActivity.class);
                intent.putExtra("title", content.getHuizhuanbao_title());
                intent.putExtra("content", content.getHuizhuanbao_content());
                intent.putExtra("imageUrl", content.getHuizhuanbao_thumb());
                intent.putExtra("targetUrl", content.getHuizhuanbao_url());
                intent.putExtra("targetUrl_weiixn", content.getHuizhuanbao_weixin_url());
                startActivity(intent);

            }
        });
        if (content == null) {
            ToastUtil.showToast(this, getString(R.string.data_error));
        } else {
            // The tiyanjin row is shown only when an end date is present. Its text joins the
            // parseString results for title, money and description, each given a default.
            if (TextUtils.isEmpty(content.getEnd_date_ty())) {
                tiYanJinLayout.setVisibility(View.GONE);
            } else {
                tiYanJinLayout.setVisibility(View.VISIBLE);
                tiYanJinCountTV.setText(
                        parseString(content.getAct_title_ty(), getString(R.string.text_tiyanjin))
                                + parseString(content.getAct_money_ty(), "0")
                                + parseString(content.getAct_desc_ty(), ""));
                tiYanJinDesTV.setText(parseString(content.getEnd_date_ty(), ""));
            }
            this.content = content;
            actMoney = content.getAct_money();
            userMoney = content.getUser_money();
            // getHzb_out and getHzb_in are used without null checks, so content lacking either
            // throws here; because setData runs inside initData's try block, the user then sees
            // the data error toast.
            miaoShuOut = content.getHzb_out().getDesc();
            titleOut = content.getHzb_out().getTitle();
            miaoShuIn = content.getHzb_in().getDesc();
            titleIn = content.getHzb_in().getTitle();
            inpercent = parseString(content.getHzb_in().getDaozhnag_bilis(), "");
            str_daozhang = content.getHzb_in().getDaozhnag_time();
            tv_hole_money.setText(UtilFunction.getInstance().formatMoneyAccount(content.getAct_money()));
            // Prefixing an empty string makes a String of the value, whatever its declared type,
            // before formatting.
            tv_yesterday_profit.setText(UtilFunction.getInstance().formatMoneyAccount("" + content.getZ_money()));
            tv_all_profit.setText(UtilFunction.getInstance().formatMoneyAccount("" + content.getAll_money()));
            str_daozhang = content.getHzb_in().getDaozhnag_time();
            LogUtils.e(type + "tt");
            // initData is called with TYPE_IN only from the transfer-in branch of
            // getIsRealNameData, so the status field is "1" whenever this branch runs.
            if (type == TYPE_IN) {
                Intent intent = new Intent(this, TurnInAndOutActivity.class);
                intent.putExtra("daozhang", str_daozhang);
                intent.putExtra("userMoney", userMoney);
                intent.putExtra("miaoshuIn", miaoShuIn);
                intent.putExtra("daozhnag_bilis", inpercent);
                intent.putExtra("titleIn", titleIn);
                intent.putExtra("daozhang", str_daozhang);
                intent.putExtra("status", status);
                // Request code 1; onActivityResult reloads when this screen returns result code 1.
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Gates both transfer directions. Without the isLogin preference it opens UserActivity and
     * sends nothing; otherwise it posts UserCenter.CheckRealname and acts on the is_paypasswd
     * flag. A status of "0" means out and "1" means in; any other value does nothing after the
     * check.
     */
    private void getIsRealNameData(final String status) {
        if (!SharedPreferenceUtil.getSharedBooleanData(this, "isLogin", false)) {
            Intent intent = new Intent(this, UserActivity.class);
            startActivity(intent);
        } else {
            BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            // The dialog is dismissed before parsing, so it closes whatever the
                            // outcome; the transfer-in path then shows a new one through initData.
                            dismissProgressDialog();
                            try {
                                CheckRealNameBean bean = new Gson().fromJson(response, CheckRealNameBean.class);
                                if (bean.getRet() == 200) {
                                    CheckRealNameBean.CheckRealNameContent realNameContent = bean.getData().getContent();
                                    // Any flag value other than 1 leads to the pay password
                                    // prompt. A null content skips the prompt and goes straight to
                                    // the transfer branch.
                                    if (realNameContent != null && realNameContent.getIs_paypasswd() != 1) {
                                        //未设置支付密码
                                        createTipsDialog(getString(R.string.promot),
                                                getString(R.string.dont_has_a_pay_pw),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent in = new Intent(HuiZhuanBaoActivity.this,
                                                                ChangePayPasswdActivity.class);
                                                        startActivity(in);
                                                        dialog.dismiss();
                                                    }
                                                },
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                    } else {
                                        // The intent is built for both directions, but only the
                                        // out branch uses it.
                                        Intent intent = new Intent(HuiZhuanBaoActivity.this, TurnInAndOutActivity.class);
                                        if ("0".equals(status)) {
                                            // Transfer-out sends the amounts cached from the last
                                            // summary load without refetching them.
                                            intent.putExtra("actMoney", actMoney);
                                            intent.putExtra("miaoShuOut", miaoShuOut);
                                            intent.putExtra("titleOut", titleOut);
                                            intent.putExtra("status", "0");
                                            startActivityForResult(intent, 1);
                                        } else if ("1".equals(status)) {
                                            // Transfer-in refetches the summary; setData then
                                            // opens the transfer-in screen with the fresh values.
                                            initData(TYPE_IN);

                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(HuiZhuanBaoActivity.this, bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(HuiZhuanBaoActivity.this, getString(R.string.data_error));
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
                    Map<String, String> map = super.getParams();
                    map.put("service", "UserCenter.CheckRealname");
                    // As in initData, the token is computed last, from the map with service
                    // already set.
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };
            showProgressDialog(null);
            VolleyUtil.getQueue(HuiZhuanBaoActivity.this).add(stringRequest);
        }
    }

    /**
     * Shows an IAlertDialog with the given title, message and two button listeners; both listeners
     * passed from getIsRealNameData call dismiss themselves.
     */
    private void createTipsDialog(String title, String tips, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        IAlertDialog dialog = new IAlertDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(tips);
        dialog.setPositiveOnClickListener(positiveListener);
        dialog.setNegativeOnClickListener(negativeListener);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the about case uses this intent; the other cases build their own.
        Intent intent = new Intent(this, TurnInAndOutActivity.class);
        switch (v.getId()) {
            case R.id.details_of_the_fund:
                //资金明细
                Intent fundIntent = new Intent(this, DetailsOfTheFundActivity.class);
                startActivity(fundIntent);
                break;
            case R.id.ll_yesterday_profit:
                //昨日收益
                Intent it = new Intent(this, ProfitDetailsActivity.class);
                it.putExtra("position", 0);
                startActivity(it);
                break;
            case R.id.ll_all_profit:
                //累计收益
                Intent it1 = new Intent(this, ProfitDetailsActivity.class);
                it1.putExtra("position", 3);
                startActivity(it1);
                break;
            case R.id.rl_tiyanjin_layout:
                Intent it2 = new Intent(this, HuiZhuanBaoBbinListActivity.class);
                startActivity(it2);
                break;
            case R.id.tv_to_out:
                //转出
                status = "0";
                getIsRealNameData(status);
                break;
            case R.id.tv_to_in:
                //转入
                status = "1";
                getIsRealNameData(status);
                break;
            case R.id.ll_about_hzb:
                //关于汇转宝的详请页
                if (content != null) {
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("url", content.getHuizhuan_desc_url());
                    intent.putExtra("title", getString(R.string.str_huizhuanbao));
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 reloads, and with type 0, so the refreshed data does not reopen the
        // transfer screen; requestCode is not checked.
        if (resultCode == 1) {
            initData(0);
        }
    }
}
