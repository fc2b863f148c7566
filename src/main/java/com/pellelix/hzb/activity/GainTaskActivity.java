/*
 * Shows the terms for taking one task and submits the take request once the user has passed the
 * checks. The task arrives as a serialized bean under the intent extra "bn". initViews fills the
 * deposit, reward and voucher views from it, builds the level labels off the main thread and, for
 * some task types, asks the server whether vouchers exist. Confirming runs a fixed chain: login
 * check, getIsRealNameData, then either a prompt to set a pay password or popPWDialog, then
 * checkPayPassWD, then GainTaskImfornatoin_HttpClint, which sets result 200 and finishes. The
 * fields minGuarantee, selectVoucherValue and voucherID are shared by the text watcher,
 * onActivityResult and the request parameters.
 */
package com.pellelix.hzb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CheckPayPWDBean;
import com.pellelix.hzb.bean.CheckRealNameBean;
import com.pellelix.hzb.bean.CushCouponBean;
import com.pellelix.hzb.bean.TaskDetailedBean;
import com.pellelix.hzb.bean.TaskGainBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.SpecRadioGroup;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so that one onClick handles the close button, the minus and plus
 * buttons, the voucher row and the confirm button.
 */
public class GainTaskActivity extends BaseActivity implements View.OnClickListener {
    //  修改支付密码
    private final int REQUEST_CHANGE_PAYPWD = 10;
    /**
     * Request code for CashCouponActivity. onActivityResult reads a chosen voucher on result 200
     * and clears the choice on result 300.
     */
    private final int REQUEST_CHOOSE_VOUCHER = 20;
    //  最小保证金
    private int minGuarantee = 0;
    /**
     * Passed as the "module" extra to the voucher chooser. getVoucherList is called with the same
     * literal "task".
     */
    private final String MODULE_TASK = "task";
    //  现金券Value
    private float selectVoucherValue;
    //  传递过来的数据
    private TaskDetailedBean.TasksDetailedBean bn;

    //  关闭按钮
    private ImageView closeBtn;
    //  确认按钮
    private TextView btn_sure;

    //  保证金额
    private TextView taskGuarantee;
    //  任务奖励
    private TextView taskAward;
    //  领取任务档次
    private SpecRadioGroup taskTimes;
    //  现金券数量
    private TextView voucherCount;
    //  使用现金券布局
    private LinearLayout chooseVoucher;
    //  总费用
    private TextView totalCost;
    //  选中的现金券id
    private String voucherID;
    //  增加和减少按钮
    private ImageView decreaseGuarantee, addGuarantee;
    //  可编辑的保证金输入布局
    private LinearLayout taskGuaranteeLayout;
    //  保证金输入框
    private EditText guaranteeCount;
    //  现金券选择布局
    private LinearLayout voucherLayout;

    /**
     * The whole screen is set up in initViews once the layout is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_gain);
        initViews();
    }

    private void initViews() {
        // May be null if the caller did not supply the extra. The branch near the end of initViews
        // then shows a toast and finishes without attaching any click listeners.
        bn = (TaskDetailedBean.TasksDetailedBean) getIntent().getSerializableExtra("bn");
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        closeBtn = (ImageView) findViewById(R.id.iv_close_gain_task);
        taskAward = (TextView) findViewById(R.id.tv_task_award);
        taskTimes = (SpecRadioGroup) findViewById(R.id.srg_task_times);
        chooseVoucher = (LinearLayout) findViewById(R.id.ll_gaintask_voucher);
        voucherCount = (TextView) findViewById(R.id.tv_gaintask_voucher_count);
        voucherLayout = (LinearLayout) findViewById(R.id.ll_gettask_voucher_layout);
        taskGuarantee = (TextView) findViewById(R.id.tv_gettask_guarantee);
        totalCost = (TextView) findViewById(R.id.tv_gettask_totalcost);

        //  初始化可编辑保证金等布局
        taskGuaranteeLayout = (LinearLayout) findViewById(R.id.ll_edit_gaurantee_layout);
        decreaseGuarantee = (ImageView) findViewById(R.id.iv_gain_task_minus);
        addGuarantee = (ImageView) findViewById(R.id.iv_gaintask_add);
        guaranteeCount = (EditText) findViewById(R.id.tv_gaintask_guarantee_count);
        // Every edit recomputes the error state, the total cost and the reward. This includes
        // programmatic setText calls from initViews and onGuaranteeChanged.
        guaranteeCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //  保证金不能小于最小保证金
                if (parseFloat(s.toString(), 0) < minGuarantee ||
                        !isFormattedCount(s.toString()))
                {
                    //  输入保证金金额错误
                    guaranteeCount.setError(getString(R.string.guarantee_count_error, minGuarantee));
                    // setError can disturb the cursor, so the cursor is moved back to the end of
                    // the text in both branches.
                    guaranteeCount.setSelection(s.length());
                }
                else
                {
                    // Clears any earlier error once the amount reaches minGuarantee.
                    guaranteeCount.setError(null);
                    guaranteeCount.setSelection(s.length());
                }
                //  计算总金额
                int guarantee = (int) parseFloat(s.toString(), minGuarantee);
                // The total is the entered amount minus the voucher value divided by 100,
                // truncated to int. For example, "50" with a voucher value of 1000 gives 50 - 10 =
                // 40. Here minGuarantee is the second argument to parseFloat, while the error
                // check above passes 0.
                totalCost.setText(String.valueOf((int) (parseFloat(s.toString(), minGuarantee) - selectVoucherValue / 100)));

                // The reward level is the one at the position currently selected in taskTimes. The
                // same index is used into bn's reward list, because the labels were built from
                // that list in the same order.
                LogUtils.d("scale is " + bn.getReward_level().get(taskTimes.getSelectedPosition()).getScale() +
                        " level is " + bn.getReward_level().get(taskTimes.getSelectedPosition()).getLevel() +
                        " guarantee is " + guarantee);
                //  任务奖励显示
                float percent = bn.getReward_level().get(taskTimes.getSelectedPosition()).getScale() * 100;
                // award = level × (scale × 100) × guarantee, truncated. For example, level 2,
                // scale 0.05 and guarantee 100 give 2 × 5 × 100 = 1000, give or take float
                // rounding before the cast.
                int award = (int) (bn.getReward_level().get(taskTimes.getSelectedPosition()).getLevel() * percent * guarantee);

                taskAward.setText(String.valueOf(award));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The task-specific setup runs only when bn has at least one reward level. Index 0 is read
        // just below, and the watcher indexes the list by the selected position.
        if (bn != null && bn.getReward_level() != null && bn.getReward_level().size() > 0) {
            // The task margin is the floor for any entered deposit. It is truncated to int, so a
            // margin of "50.8" gives 50.
            minGuarantee = (int) parseFloat(bn.getTask_margin(), 0);
            //  判断是否可输入保证金
            if (bn.getIs_margin_input() == 1) {
                taskGuaranteeLayout.setVisibility(View.VISIBLE);
                // This setText fires the watcher, which computes an award from the margin. The
                // taskAward text set a few lines below then replaces that value.
                guaranteeCount.setText(String.valueOf((int) parseFloat(bn.getTask_margin(), 0)));
                taskGuarantee.setVisibility(View.GONE);
            }
            else
            {
                taskGuarantee.setVisibility(View.VISIBLE);
                taskGuaranteeLayout.setVisibility(View.GONE);
            }

            // The starting reward text is level 0's server-supplied value string, or empty when
            // that string is null.
            taskAward.setText(bn.getReward_level().get(0).getValue() == null ? "" : bn.getReward_level().get(0).getValue());
            // When a level is chosen in editable mode, the reward is recomputed from the entered
            // amount with the same level × scale × 100 × amount formula as the watcher. In fixed
            // mode the level's preset value string is shown instead.
            taskTimes.setOnSpecSelectListener(new SpecRadioGroup.OnSpecSelectListener() {
                @Override
                public void onSpecSelect(View radioButton, int positon, boolean isSelected) {
                    LogUtils.i("award is " + bn.getReward_level().get(positon).getValue());
                    if (bn.getIs_margin_input() == 1)
                    {
                        //  任务奖励显示
                        float percent = bn.getReward_level().get(positon).getScale() * 100;
                        int award = (int) (bn.getReward_level().get(positon).getLevel() * percent *
                                parseInt(guaranteeCount.getText().toString(), 0));

                        LogUtils.i(" onSpecSelect" + bn.getReward_level().get(positon).getLevel() + " guarantee count is "
                                + parseInt(guaranteeCount.getText().toString(), 0) + " scale is "
                                + bn.getReward_level().get(positon).getScale());

                        taskAward.setText(String.valueOf(award));

                    }
                    else
                    {
                        taskAward.setText(bn.getReward_level().get(positon).getValue());
                    }
                }
            });
            //  初始化档次信息
            new GetLevelDataAsyncTask().execute(bn.getReward_level());
        }

        // Without task data the screen cannot work, so it tells the user to wait and closes
        // itself.
        if (bn == null) {
            ToastUtil.showToast(this, getString(R.string.wait_for_data));
            finish();
        } else {
            // Falls back to minGuarantee, which is still 0 here whenever the reward-level block
            // above was skipped, if the margin string is null.
            taskGuarantee.setText(bn.getTask_margin() == null ? String.valueOf(minGuarantee) : bn.getTask_margin());
            totalCost.setText(bn.getTask_margin() == null ? "N/A" : bn.getTask_margin());
            // The voucher section is shown only for task types "0" and "4". For those types, the
            // first page of usable vouchers is requested.
            if ((bn != null && "0".equals(bn.getTask_type())) || ("4".equals(bn.getTask_type()))) {
                voucherLayout.setVisibility(View.VISIBLE);
                getVoucherList("task", bn.getGoods_id(), "1");
            } else {
                voucherLayout.setVisibility(View.GONE);
            }
            // Listeners are attached only on this non-null path, so none of the buttons respond if
            // bn was missing.
            btn_sure.setOnClickListener(this);
            closeBtn.setOnClickListener(this);
            addGuarantee.setOnClickListener(this);
            decreaseGuarantee.setOnClickListener(this);
        }
    }

    /**
     * 获取可用现金券
     */
    private void getVoucherList(final String module, final String goods_id, final String page) {
        // Checks only whether any voucher is usable for this goods_id; the list itself is not
        // kept. A non-empty list makes the voucher row clickable, and an empty one disables it.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);

                        try {
                            CushCouponBean response;
                            Gson gson = new Gson();
                            response = gson.fromJson(s, CushCouponBean.class);
                            //  判断提交结果
                            if (response.getRet() == 200 && response.getData().getContent() != null &&
                                    response.getData().getContent().size() > 0) {
                                voucherCount.setText(getString(R.string.voucher_avaliable));
                                // The row gets its click listener only here and in the
                                // parse-failure branch below, so with an empty list it stays
                                // inert.
                                chooseVoucher.setOnClickListener(GainTaskActivity.this);
                            } else {
                                voucherCount.setText(getString(R.string.no_voucher_found));
                                chooseVoucher.setEnabled(false);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(GainTaskActivity.this, getString(R.string.data_error));
                            // On a parse failure the row is still made clickable, so the user can
                            // open the chooser and see the list there.
                            chooseVoucher.setOnClickListener(GainTaskActivity.this);
                        }

                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }, GainTaskActivity.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is computed by calParamsMD5 over the parameters already in the map and
                // then added. Any parameter put after it would not be covered, so it must be the
                // last entry.
                Map<String, String> params = super.getParams();
                params.put("service", "UserVoucher.Select");
                params.put("module", module);
                params.put("goods_id", goods_id);
                params.put("page_num", page);
                params.put("page_size", "20");
                LogUtils.i("getVoucherList params is " + params.toString());
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        VolleyUtil.getQueue(this)
                .add(request);
    }

    /**
     * 检测输入保证金是否满足最低标准
     */
    private boolean isFormattedCount(String number) {
        // The only rule checked is amount ≥ minGuarantee. The text goes through parseFloat with 0
        // as the second argument. For example, with a minimum of 50, "40" fails and "50" passes.
        boolean isValid = true;

        if (parseFloat(number.toString(), 0) >= minGuarantee)
        {
            isValid = true;
        }
        else
        {
            isValid = false;
        }

        return isValid;
    }

    /**
     * 领取任务
     */
    public void GainTaskImfornatoin_HttpClint() {
        //  检测输入是否符合格式
        if (bn.getIs_margin_input() == 1 && !isFormattedCount(guaranteeCount.getText().toString())) {
            //  检测输入的保证金是否符合规范
            ToastUtil.showToast(this, getString(R.string.guarantee_count_error, minGuarantee));
            // Stops before any request is queued, so no progress dialog is left showing.
            return;
        }

        // Sends the take request. On ret 200 it logs an analytics event, shows the server message,
        // returns result code 200 to the caller and closes. Any other ret only shows the server's
        // message.
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        dismissProgressDialog();
                        TaskGainBean been_share;
                        Gson gson = new Gson();
                        been_share = gson.fromJson(s, TaskGainBean.class);

                        if (been_share.getRet() == 200) {
                            MobclickAgent.onEvent(GainTaskActivity.this, "receiveActivity");
                            String msg = been_share.getData().getContent().getMsg();

                            ToastUtil.showToast(getApplicationContext(), msg);

                            //  告知调用者数据已领取
                            setResult(200);
                            // Finishing here right after setResult(200) delivers that code to the
                            // activity that started this screen.
                            finish();
                        } else {
                            // Uses the shared application context from UtilFunction for the toast,
                            // and an empty string when the message is null.
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), been_share.getMsg() == null ? "" : been_share.getMsg());
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, GainTaskActivity.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                // The voucher id is sent only when one has been chosen. The margin_price is sent
                // only in editable mode, and reward_level is the level at the selected position.
                String service = "Task.ReceiveTask";
                params.put("service", service);
                params.put("goods_id", bn.getGoods_id());
                //  判断是否有选择现金券
                if (!TextUtils.isEmpty(voucherID))
                    params.put("uservoucher_id", voucherID);
                //  是否可以输入保证金
                if (bn.getIs_margin_input() == 1)
                    params.put("margin_price", String.valueOf(parseFloat(guaranteeCount.getText().toString(), 0)));
                params.put("reward_level", String.valueOf(bn.getReward_level().get(taskTimes.getSelectedPosition()).getLevel()));

                LogUtils.i("getTask params is " + params.toString());
                // The token is added last, so it covers every parameter put before it.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));

                return params;
            }
        };
        // The dialog is shown before queueing. Both the response and the error handler dismiss it.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    @Override
    protected void onStop() {
        // Only logs the value from isNeedReceiver before the normal stop handling.
        LogUtils.i("is Need Receiver "+isNeedReceiver());
        super.onStop();
    }

    /**
     * 确认领取前判断是否已经实名制
     */
    private void getIsRealNameData() {
        //  首先判断是否已经登陆
        if (!SharedPreferenceUtil.getSharedBooleanData(this, "isLogin", false)) {
            // Opens the login screen and stops. The user must press confirm again after logging
            // in.
            Intent intent = new Intent(this, UserActivity.class);
            startActivity(intent);
            return;
        }

        //  检测输入是否符合格式
        if (bn.getIs_margin_input() == 1 && !isFormattedCount(guaranteeCount.getText().toString())) {
            //  检测输入的保证金是否符合规范
            ToastUtil.showToast(this, getString(R.string.guarantee_count_error, minGuarantee));
            return;
        }

        // Although the service checks the real name, the response handling here looks only at the
        // pay-password flag. A value other than 1 leads to a set-password prompt, and 1 leads on
        // to the password dialog.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        dismissProgressDialog();
                        try {
                            CheckRealNameBean response;
                            Gson gson = new Gson();
                            response = gson.fromJson(s, CheckRealNameBean.class);

                            if (response.getRet() == 200) {
                                CheckRealNameBean.CheckRealNameContent content = response.getData().getContent();
                                //  首先判断是否有支付密码，没有支付密码转到设置支付密码界面
                                //  从服务器获取的数字1否则为没有设置支付密码
                                if (content != null && content.getIs_paypasswd() != 1) {
                                    // The positive button opens ChangePayPasswdActivity for a
                                    // result. onActivityResult ignores that result, so the user
                                    // must press confirm again afterwards.
                                    createTipsDialog(getString(R.string.promot),getString(R.string.dont_has_a_pay_pw),
                                            new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(GainTaskActivity.this, ChangePayPasswdActivity.class);
                                            startActivityForResult(intent, REQUEST_CHANGE_PAYPWD);
                                            dialog.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    //  弹出验证密码对话框
                                    popPWDialog();
                                }
                            } else {
                                // A ret other than 200 shows the server's message and ends the
                                // chain.
                                ToastUtil.showToast(GainTaskActivity.this, response.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(GainTaskActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, GainTaskActivity.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                // Apart from what super.getParams supplies, only the service name and the token
                // are sent.
                params.put("service", "UserCenter.CheckRealname");
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));

                return params;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 创建提示Dialog
     */
    private void createTipsDialog(String title, String tips, DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener)
    {
        // The custom layout is set after show(). The dialog builds its default content when first
        // shown, so setting the layout afterwards replaces that content.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View contentView = LayoutInflater.from(this).inflate(R.layout.common_tip_dialog, null, false);
        dialog.show();
        dialog.setContentView(contentView);
        TextView tv_tips_dialog_title = (TextView) contentView.findViewById(R.id.tv_tips_dialog_title);
        TextView tv_tips_dialog_tips = (TextView) contentView.findViewById(R.id.tv_tips_dialog_tips);
        TextView tv_tips_dialog_cancel = (TextView) contentView.findViewById(R.id.tv_tips_dialog_cancel);
        TextView tv_tips_dialog_confirm = (TextView) contentView.findViewById(R.id.tv_tips_dialog_confirm);

        tv_tips_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callbacks receive the dialog and the clicked view's id as `which`, not the
                // DialogInterface button constants. Dismissing is left to the callbacks.
                negativeListener.onClick(dialog, v.getId());
            }
        });

        tv_tips_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveListener.onClick(dialog, v.getId());
            }
        });

        tv_tips_dialog_tips.setText(tips);
        tv_tips_dialog_title.setText(title);
    }

    /**
     * 弹出验证密码对话框
     */
    private void popPWDialog() {
        // Builds the pay-password prompt. It reuses the exchange-money layout, hides the tips and
        // real-value rows and turns the amount field into a password field.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = dialog.create();
        final Window window = alertDialog.getWindow();
        // A dialog whose view holds no text input is flagged to keep the soft keyboard away.
        // Setting an EditText as the view before show() avoids that flag, so the password field
        // added later can receive typing.
        EditText editText = new EditText(this);
        alertDialog.setView(editText);
        alertDialog.show();
        // Touching outside or pressing back cannot close the dialog; only its two buttons can.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The dialog width is four fifths of the screen width. For example, a 1080-pixel-wide
        // screen gives 864.
        int width = outMetrics.widthPixels * 4 / 5;

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_money, null, false);
        // Replaces the placeholder EditText with the real layout after show(). The window is then
        // sized to the computed width and to its content's height.
        window.setContentView(contentView);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        //  标题
        TextView tv_exchange_dialog_title = (TextView) contentView.findViewById(R.id.tv_exchange_dialog_title);
        //  提示信息
        TextView tv_exchange_dialog_tips = (TextView) contentView.findViewById(R.id.tv_exchange_dialog_tips);
        //  现金券类型
        TextView tv_exchange_dialog_money_type = (TextView) contentView.findViewById(R.id.tv_exchange_dialog_money_type);
        //  提现金额
        final EditText et_exchange_dialog_money_count = (EditText) contentView.findViewById(R.id.et_exchange_dialog_money_count);
        //  实际到账金额
        TextView tv_exchange_dialog_real_value = (TextView) contentView.findViewById(R.id.tv_exchange_dialog_real_value);
        //  取消按钮
        TextView tv_exchange_dialog_cancel = (TextView) contentView.findViewById(R.id.tv_exchange_dialog_cancel);
        //  确认按钮
        TextView tv_exchange_dialog_confirm = (TextView) contentView.findViewById(R.id.tv_exchange_dialog_confirm);

        tv_exchange_dialog_title.setText(getString(R.string.verify_pay_pw));
        tv_exchange_dialog_tips.setVisibility(View.GONE);
        et_exchange_dialog_money_count.setHint(getString(R.string.please_input_pay_pw));
        // Masks the typed characters. The text is then sent only as an MD5 hash by checkPayPassWD.
        et_exchange_dialog_money_count.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tv_exchange_dialog_real_value.setVisibility(View.GONE);

        tv_exchange_dialog_money_type.setText(getString(R.string.pay_pwd));
        et_exchange_dialog_money_count.requestFocus();

        View.OnClickListener dialogListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_exchange_dialog_cancel:
                        alertDialog.dismiss();
                        break;
                    case R.id.tv_exchange_dialog_confirm:
                        // The dialog closes whatever the outcome. An empty entry only shows a
                        // toast, and the user has to press confirm again.
                        checkPayPassWD(et_exchange_dialog_money_count.getText().toString().trim());
                        alertDialog.dismiss();
                        break;
                }
            }
        };

        tv_exchange_dialog_confirm.setOnClickListener(dialogListener);
        tv_exchange_dialog_cancel.setOnClickListener(dialogListener);
    }

    /**
     * 检测支付密码是否正确
     */
    private void checkPayPassWD(final String passwd) {
        // Nothing is sent for an empty or null password.
        if (TextUtils.isEmpty(passwd)) {
            ToastUtil.showToast(GainTaskActivity.this, getString(R.string.require_pay_password));
            return;
        }

        // Asks the server to verify the hashed pay password. Only a content status of 1 moves on
        // to the take request.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);

                        try {
                            CheckPayPWDBean response;
                            Gson gson = new Gson();
                            response = gson.fromJson(s, CheckPayPWDBean.class);

                            if (response.getRet() == 200) {
                                if (response.getData().getContent().getStatus() == 1) {
                                    // The progress dialog stays up on this path.
                                    // GainTaskImfornatoin_HttpClint shows its own and dismisses it
                                    // in its response and error handlers.
                                    GainTaskImfornatoin_HttpClint();
                                } else {
                                    // Each failure branch dismisses the dialog itself, because no
                                    // further request follows.
                                    dismissProgressDialog();
                                    ToastUtil.showToast(GainTaskActivity.this, response.getData().getContent().getMsg());
                                }
                            } else {
                                dismissProgressDialog();
                                ToastUtil.showToast(GainTaskActivity.this, response.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            ToastUtil.showToast(GainTaskActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, GainTaskActivity.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                String service = "UserCenter.AuthPayPasswd";
                params.put("service", service);
                // Only the MD5 of the password is sent. The log line below prints the key names,
                // not the values.
                params.put("pay_passwd", UtilFunction.getInstance().getMD5String(passwd));
                LogUtils.d("SERVICE_AUTH_PAY_PASSWD params " + params.keySet());
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));

                return params;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(GainTaskActivity.this).add(request);
    }

    /**
     * 判断是否登陆
     */
    private boolean isUserLogin() {
        // Besides returning false, this opens the login screen as a side effect when the user is
        // not logged in.
        boolean isLogin = true;
        //  首先判断是否已经登陆
        if (!SharedPreferenceUtil.getSharedBooleanData(this, "isLogin", false)) {
            Intent intent = new Intent(this, UserActivity.class);
            startActivity(intent);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 选择现金券
     */
    private void chooseVoucher() {
        //  判断是否登录
        if (isUserLogin()) {
            // The extras tell CashCouponActivity to act as a picker for this goods_id and module.
            // The choice comes back through onActivityResult.
            Intent intent = new Intent(this, CashCouponActivity.class);
            intent.putExtra("chooseVoucher", true);
            intent.putExtra("goods_id", bn.getGoods_id());
            intent.putExtra("module", MODULE_TASK);
            //  跳转到现金券选择界面
            startActivityForResult(intent, REQUEST_CHOOSE_VOUCHER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the voucher request is handled. The pay-password request falls into an empty case.
        switch (requestCode) {
            case REQUEST_CHANGE_PAYPWD:
                break;
            case REQUEST_CHOOSE_VOUCHER:
                // Result 200 carries the chosen voucher under "data". The total is deposit − value
                // / 100, formatted to at most two decimals. For example, a margin of "100" with a
                // value of "550" gives 100 − 5.5 = 94.5.
                if (resultCode == 200) {
                    CushCouponBean.CushBean cush = (CushCouponBean.CushBean) data.getSerializableExtra("data");
                    voucherID = cush.getUservoucher_id();
                    LogUtils.i("Voucher Value is " + cush.getValue());
                    selectVoucherValue = parseFloat(getNotNullString(cush.getValue(), "0"), 0);
                    voucherCount.setText(formatNumber(selectVoucherValue) + getString(R.string.my_virtual_money));
                    // In editable mode the typed amount is used, with minGuarantee as the
                    // parseFloat second argument. Otherwise the task margin is used, or "0" when
                    // it is empty.
                    float total = (bn.getIs_margin_input() == 1 ? parseFloat(guaranteeCount.getText().toString(), minGuarantee)
                            : parseFloat(getNotNullString(bn.getTask_margin(), "0"), 0)) - selectVoucherValue / 100;
                    totalCost.setText(formatNumber(total));
                } else if (resultCode == 0) {
                    //  DO NOTHING
                } else if (resultCode == 300) {
                    // Result 300 clears the selection. The id becomes null, so no uservoucher_id
                    // is sent, and the value becomes 0, so later totals have no deduction.
                    voucherCount.setText("");
                    voucherID = null;
                    selectVoucherValue = 0;
                    // Restores the total to the raw typed text in editable mode, or to bn's margin
                    // price, or "N/A" when that is empty.
                    totalCost.setText(bn.getIs_margin_input() == 1 ? guaranteeCount.getText().toString() : getNotNullString(bn.getMargin_price(), "N/A"));
                }
                break;
        }
    }

    /**
     * 保留小数点后面两位
     */
    private String formatNumber(float number) {
        // "#.##" keeps at most two decimals and drops trailing zeros: 94.50 becomes "94.5" and
        // 10.0 becomes "10". DecimalFormat rounds with HALF_EVEN by default.
        NumberFormat format = new DecimalFormat("#.##");
        return format.format(number);
    }

    /**
     * 防止空
     */
    private String getNotNullString(String s, String def) {
        // Both null and "" count as empty and give def.
        LogUtils.i("s is " + s + " && def is " + def);
        String result = TextUtils.isEmpty(s) ? def : s;
        return result;
    }

    @Override
    public void onClick(View v) {
        // The voucher row reaches this switch only after getVoucherList has attached the listener.
        switch (v.getId()) {
            case R.id.iv_close_gain_task:
                finish();
                break;
            case R.id.iv_gain_task_minus:
                // Type 1 means decrease and type 2 means increase. The current amount is parsed
                // with parseFloat and cast to int.
                onGuaranteeChanged((int) parseFloat(guaranteeCount.getText().toString(), 0), 1);
                break;
            case R.id.iv_gaintask_add:
                onGuaranteeChanged((int) parseFloat(guaranteeCount.getText().toString(), 0), 2);
                break;
            case R.id.ll_gaintask_voucher:
                chooseVoucher();
                break;
            case R.id.btn_sure:
                // Checks login here before getIsRealNameData, which checks it again.
                if (!SharedPreferenceUtil.getSharedBooleanData(this, "isLogin", false)) {

                    ToastUtil.showToast(this, getString(R.string.please_login_first));

                    Intent intent = new Intent(this, UserActivity.class);
                    startActivity(intent);
                } else {
                    getIsRealNameData();
                }
                break;
        }
    }

    /**
     * 保证金输入框，type为1时减少，为2时增加
     */
    private void onGuaranteeChanged(int cur, int type) {
        // Steps the deposit by minGuarantee. For example, with a minimum of 50: 120 − 50 gives 70,
        // then 70 − 50 = 20 is below the minimum, so it gives 50, and 120 + 50 gives 170. With a
        // minimum of 0, neither button changes the amount.
        LogUtils.i("minGuarantee is " + minGuarantee + "type is " + type + "original is " + cur);
        int guarantee = parseInt(guaranteeCount.getText().toString(), 0);
        // An amount below the minimum, such as 30 when the minimum is 50, is reset to the minimum
        // whichever button was pressed.
        if (guarantee < minGuarantee) {
            guaranteeCount.setText(String.valueOf(minGuarantee));
        } else {
            // Decreasing when already at the minimum leaves the amount unchanged.
            if (type == 1 && guarantee > minGuarantee) {
                guarantee = cur - minGuarantee < minGuarantee ? minGuarantee : cur - minGuarantee;
            } else if (type == 2) {
                guarantee = cur + minGuarantee;
            }

            // A result of 0 shows the minimum instead. The setText fires the watcher, which
            // updates the total and the reward.
            guaranteeCount.setText(
                    String.valueOf(guarantee == 0 ? String.valueOf(minGuarantee) : guarantee));
        }
    }

    /**
     * Builds one label per reward level, in list order, so a selected position in taskTimes
     * indexes bn's reward list directly. Only the first varargs argument is read.
     */
    private class GetLevelDataAsyncTask extends AsyncTask<List<TaskDetailedBean.RewardLevel>, Void, List<String>> {
        @Override
        protected List<String> doInBackground(List<TaskDetailedBean.RewardLevel>... list) {
            List<String> mResult = new ArrayList<String>();
            for (int i = 0; i < list[0].size(); i++) {
                mResult.add(String.valueOf(list[0].get(i).getLevel()));
            }

            return mResult;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            // Runs on the main thread, so taskTimes can be updated here with the level labels.
            taskTimes.setData(result);
        }
    }
}
