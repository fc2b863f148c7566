/*
 * Runs a utilities-fee payment form. The user picks, in order, a region, a payment type, a payment
 * unit and a product, then verifies an account, picks a bill and enters an amount, which is
 * checked before the confirmation screen opens. onClick starts each picker screen only when the
 * level before it is set. Picks come back as EventBus events, and the Event methods store them in
 * fields, labels and the shared allCheckData object. A pick whose id differs from the stored one
 * clears the next level. Both network calls are Volley POSTs with a service name and an MD5 token
 * computed over the other params.
 */
package com.pellelix.hzb.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.atypayment.ChoseBillActivity;
import com.pellelix.hzb.atypayment.ChoseChangeInfoActivity;
import com.pellelix.hzb.atypayment.ChosePaymentTypeActivity;
import com.pellelix.hzb.atypayment.ChoseProvinceActivity;
import com.pellelix.hzb.atypayment.ComfirmPaymentActivity;
import com.pellelix.hzb.atypayment.PaymentUnitActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ChangeInfoBean;
import com.pellelix.hzb.bean.ChoseCityBean;
import com.pellelix.hzb.bean.ChosePaymentTypeBean;
import com.pellelix.hzb.bean.ChoseProvinceBean;
import com.pellelix.hzb.bean.ELifeBeforeOrderData;
import com.pellelix.hzb.bean.ElifecheckuserBean;
import com.pellelix.hzb.bean.GetComBean;
import com.pellelix.hzb.bean.PaymentUnitBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the click listener for every clickable view wired in initView, dispatching on view id
 * in onClick.
 */
public class UtilitiesFeeFragment extends BaseFragment implements View.OnClickListener{

    private View view;
    private EditText et_fee;
    private TextView tv_chose_commodity_information;
    private TextView tv_chose_localities;
    private TextView tv_chose_payment_type;
    private TextView tv_chose_payment_unit;
    private TextView tv_chose_payment_method;
    private TextView tv_payment;
    private Intent intent;
    /**
     * Selected product id; it is cleared to "" when a different payment unit arrives, which blocks
     * the pay-mode picker and account verification until a product is picked again.
     */
    private String cardid="";
    /**
     * Names rather than ids of province and city; VerifyAccount checks these two, not province_id
     * and city_id, before sending the request.
     */
    private String provname="";
    private String cityname="";
    private String corpname="";
    private TextView tv_verify_account;
    private EditText et_account;
    private TextView tv_chose_overdue_bill;
    private LinearLayout ll_account;
    /**
     * Bill list from the last successful verification, handed to ChoseBillActivity; the
     * Serializable cast needs the runtime list to be serializable, which the initial ArrayList is.
     */
    private List<ElifecheckuserBean.DataBean.ContentBean> list_bill=new ArrayList<>();
    /**
     * Prepaid flag of the chosen bill; empty means no bill is chosen, and tv_payment refuses to
     * continue. VerifyAccount resets it to "" so a bill from an earlier verification cannot be
     * paid.
     */
    private String PrePaidFlag="";
    private String balance="";
    private String householders="";
    private IAlertDialog dialog;
    private ImageView iv_doubt;
    private String payment_type="";
    /**
     * Pay mode id from the PayModeBean event; it stays null until that event arrives and is copied
     * into allCheckData only on a successful verification.
     */
    private String payModeId;
    /*接收东西*/
    private String province_id="";
    private String city_id="";
    private String recharge_type="";
    private String corpid="";
    private String account="";
    /**
     * Order data built up field by field by the Event methods and VerifyAccount, then passed whole
     * as the "alldata" extra to the confirmation screen.
     */
    private ELifeBeforeOrderData allCheckData=new ELifeBeforeOrderData();
    /**
     * Balance string from the chosen bill; the entered fee may not be lower than this once parsed.
     */
    private String arrears="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_utilities_fee, null);
        // The guard is needed because registering the same subscriber twice makes EventBus throw.
        // onCreateView can run again for a new view while the fragment is still registered, since
        // it only unregisters in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView();
        return view;
    }

    private void  initView(){
        et_fee = (EditText) view.findViewById(R.id.et_fee);
        ll_account= (LinearLayout) view.findViewById(R.id.ll_account);
        et_account= (EditText) view.findViewById(R.id.et_account);
        tv_chose_payment_method= (TextView) view.findViewById(R.id.tv_chose_payment_method);
        tv_chose_payment_method.setOnClickListener(this);
        tv_chose_commodity_information = (TextView) view.findViewById(R.id.tv_chose_commodity_information);
        tv_chose_commodity_information.setOnClickListener(this);
        tv_chose_localities = (TextView) view.findViewById(R.id.tv_chose_localities);
        tv_chose_localities.setOnClickListener(this);
        tv_chose_payment_type = (TextView) view.findViewById(R.id.tv_chose_payment_type);
        tv_chose_payment_type.setOnClickListener(this);
        tv_chose_payment_unit = (TextView) view.findViewById(R.id.tv_chose_payment_unit);
        tv_chose_payment_unit.setOnClickListener(this);
        tv_verify_account= (TextView) view.findViewById(R.id.tv_verify_account);
        tv_verify_account.setOnClickListener(this);
        iv_doubt= (ImageView) view.findViewById(R.id.iv_doubt);
        iv_doubt.setOnClickListener(this);
        tv_payment= (TextView) view.findViewById(R.id.tv_payment);
        tv_payment.setOnClickListener(this);
        tv_chose_overdue_bill= (TextView) view.findViewById(R.id.tv_chose_overdue_bill);
        tv_chose_overdue_bill.setOnClickListener(this);
        // A single dialog is built once and reused; getFeeHelp only changes its message before
        // showing it.
        dialog = new IAlertDialog(getActivity(), IAlertDialog.LayoutStyle.THEME_WHITE_TITLE_SINGLEBUTTON);

    }

    /**
     * Reports only the first missing selection, checked from the top of the chain down: city,
     * payment type, unit, product.
     */
    private void promoteNullOptions(int viewId){
            if(city_id==null||city_id.isEmpty()){
                ToastUtil.showErrorToast(getString(R.string.please_select_localities));
            }else if(recharge_type==null||recharge_type.isEmpty()){
                ToastUtil.showErrorToast(getString(R.string.please_select_payment_type));
            }else if(corpid==null||corpid.isEmpty()){
                ToastUtil.showErrorToast(getString(R.string.please_select_payment_unit));
            }else if(cardid==null||cardid.isEmpty()){
                ToastUtil.showErrorToast(getString(R.string.please_select_commodity_information));
            }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_chose_localities://选择地区
                intent=new Intent(getActivity(), ChoseProvinceActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_chose_payment_type://选择缴费类型
                // Each picker is gated on the level above it. Picking a city enables the type
                // picker, a type enables the unit picker, and a unit enables the product picker,
                // so the ids sent as extras are always non-empty.
                if(city_id==null||city_id.isEmpty()){
                    ToastUtil.showErrorToast(getString(R.string.please_select_localities));
                }else{
                    intent=new Intent(getActivity(), ChosePaymentTypeActivity.class);
                    intent.putExtra("city_id",city_id);
                    intent.putExtra("province_id",province_id);
                    startActivity(intent);
                }
                break;
            case R.id.tv_chose_payment_unit:
                if(recharge_type==null||recharge_type.isEmpty()){
                    ToastUtil.showErrorToast(getString(R.string.please_select_payment_type));
                }else{
                    intent=new Intent(getActivity(), PaymentUnitActivity.class);
                    intent.putExtra("province_id",province_id);
                    intent.putExtra("city_id",city_id);
                    intent.putExtra("recharge_type",recharge_type);
                    startActivity(intent);
                }
                break;
            case R.id.tv_chose_commodity_information:
                if(corpid==null||corpid.isEmpty()){
                    ToastUtil.showErrorToast(getString(R.string.please_select_payment_unit));
                }else{
                    intent=new Intent(getActivity(), ChoseChangeInfoActivity.class);
                    intent.putExtra("province_id",province_id);
                    intent.putExtra("city_id",city_id);
                    intent.putExtra("recharge_type",recharge_type);
                    intent.putExtra("corpid",corpid);
                    startActivity(intent);
                }
                break;
            case R.id.tv_chose_payment_method://支付方式
                if(cardid==null||cardid.isEmpty()){
                    ToastUtil.showErrorToast(getString(R.string.please_select_commodity_information));
                }else{
                    // Opens the same picker as the product step but with chooseGoodsType false;
                    // the resulting selection comes back through the PayModeBean event.
                    intent=new Intent(getActivity(), ChoseChangeInfoActivity.class);
                    intent.putExtra("province_id",province_id);
                    intent.putExtra("city_id",city_id);
                    intent.putExtra("recharge_type",recharge_type);
                    intent.putExtra("corpid",corpid);
                    intent.putExtra("chooseGoodsType",false);
                    startActivity(intent);
                }
                break;
            case R.id.tv_verify_account://验证账户
                // trim() means an account of only spaces counts as empty.
                account=et_account.getText().toString().trim();
                if(account==null||account.isEmpty()){
                    ToastUtil.showErrorToast(getString(R.string.please_input_accunt));
                }else{
                    VerifyAccount(account,cardid,provname,cityname,corpid,corpname,recharge_type);
                }
                break;
            case R.id.tv_chose_overdue_bill:
                // No gate here, so the bill picker opens with whatever list the last verification
                // left, or the empty initial list.
                intent=new Intent(getActivity(), ChoseBillActivity.class);
                intent.putExtra("list_bill", (Serializable) list_bill);
                startActivity(intent);
                break;
            case R.id.iv_doubt:
                getFeeHelp();
                break;
            case R.id.tv_payment:
                String fee=et_fee.getText().toString().trim();
                // Checks run in order: a bill must be chosen (PrePaidFlag set), then an amount
                // entered, then the amount range, then the prepaid rule.
                if(TextUtils.isEmpty(PrePaidFlag)){
                    ToastUtil.showErrorToast(getString(R.string.please_get_bill));
                }else if(fee==null||fee.isEmpty()){
                    ToastUtil.showErrorToast(getString(R.string.please_input_payment_amount));
                }else {
                    LogUtils.e(PrePaidFlag+"sss"+fee+"fee"+arrears);

                    // Rejects a negative fee or one below the arrears. For example, with arrears
                    // "50.00", a fee of "30" is refused and "80" passes on to the prepaid check.
                    if(parseDouble(fee,0.00)<0.00||parseDouble(fee,0.00)<parseDouble(arrears,0.00)){
                        ToastUtil.showErrorToast(getString(R.string.upfront_fee));
                    }else{
                        //去支付页面
                        if(PrePaidFlag.endsWith("1")){//预付费的缴费金额 100的倍数
                            if(parseDouble(fee,0.00)%100!=0.00){
                                ToastUtil.showErrorToast(getString(R.string.upfront_fee));
                            }else{
                                // The prepaid and postpaid branches send identical extras. The
                                // only difference is the multiple-of-100 check above.
                                intent=new Intent(getActivity(), ComfirmPaymentActivity.class);
                                intent.putExtra("payment_type",payment_type);
                                intent.putExtra("corpname",corpname);
                                intent.putExtra("account",account);
                                intent.putExtra("fee",fee);
                                intent.putExtra("balance",balance);
                                intent.putExtra("alldata",allCheckData);
                                intent.putExtra("householders",householders);
                                intent.putExtra("PrePaidFlag",PrePaidFlag);
                                startActivity(intent);
                            }
                        }else{//后付费的缴费金额非负
                            intent=new Intent(getActivity(), ComfirmPaymentActivity.class);
                            intent.putExtra("payment_type",payment_type);
                            intent.putExtra("corpname",corpname);
                            intent.putExtra("account",account);
                            intent.putExtra("fee",fee);
                            intent.putExtra("balance",balance);
                            intent.putExtra("alldata",allCheckData);
                            intent.putExtra("householders",householders);
                            intent.putExtra("PrePaidFlag",PrePaidFlag);
                            startActivity(intent);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Fetches help text with service GetCom.Index and id 8, then shows the getIds8 content in the
     * shared dialog. A response whose ret is not 200 shows nothing. Empty responses, parse
     * failures or a missing data chain show a data_error toast.
     */
    private void getFeeHelp() {
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // The progress dialog is dismissed before parsing, so it closes whether
                        // parsing succeeds or throws.
                        dismissProgressDialog();
                        if (response != null && !response.isEmpty()) {
                            try {
                                Gson gson = new Gson();
                                GetComBean comBean = gson.fromJson(response, GetComBean.class);
                                if (comBean.getRet() == 200) {
                                    dialog.setMessage(comBean.getData().getContent().getIds8());
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(getString(R.string.data_error));
                            }
                        } else {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                ToastUtil.showToast(getString(R.string.data_error));
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                BaseParamsMap params = new BaseParamsMap();
                params.put("service", "GetCom.Index");
                params.put("id","8");
                // The token is an MD5 over the params put so far and is added afterwards, so it is
                // not part of its own input. Any param added after this line would not be covered.
                String token = UtilFunction.getInstance().calParamsMD5(params);
                params.put("token", token);
                return params;
            }
        };
        showProgressDialog();
        // Tagging with the fragment lets Volley's cancelAll(tag) find every request this fragment
        // queued.
        baseStringRequest.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(baseStringRequest);
    }

    /**
     * Verifies the account with service Elife.Elifecheckuser. The parameters shadow the fields of
     * the same name, so the request uses the values captured at click time.
     */
    private void VerifyAccount(final String account, final String cardid, final String provname, final String cityname,
                               final String corpid, final String corpname, final String recharge_type) {
        LogUtils.e(account+"   "+cardid+"   "+provname+"   "+cityname+"   "+corpid+
                "   "+corpname+"   "+ recharge_type);
        // The same top-down order as the pickers, but with a region check on the names provname
        // and cityname.
        if(cityname.isEmpty()||provname.isEmpty()){
            ToastUtil.showErrorToast(getString(R.string.please_select_localities));
        }else if(recharge_type.isEmpty()){
            ToastUtil.showErrorToast(getString(R.string.please_select_payment_type));
        }else if(corpid.isEmpty()){
            ToastUtil.showErrorToast(getString(R.string.please_select_payment_unit));
        }else if(cardid.isEmpty()){
            ToastUtil.showErrorToast(getString(R.string.please_select_commodity_information));
        }else{
            // Before the request is sent, the bill label and PrePaidFlag are reset. A new bill
            // must be picked after every verification, even a failed one.
            tv_chose_overdue_bill.setText(getString(R.string.please_select_overdue_bill));
            PrePaidFlag="";
            BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            dismissProgressDialog();
                            if (response != null && !response.isEmpty()) {
                                try {
                                    Gson gson = new Gson();
                                    ElifecheckuserBean userBean = gson.fromJson(response, ElifecheckuserBean.class);
                                    if (userBean.getRet() == 200) {
                                        // On success, the account and the current payModeId go
                                        // into allCheckData, the account section is shown, and the
                                        // bill list is replaced by the response content.
                                        allCheckData.setAccount(account);
                                        allCheckData.setRecharge_way(payModeId);
                                        ll_account.setVisibility(View.VISIBLE);
                                       list_bill=userBean.getData().getContent();
                                    } else {
                                        ToastUtil.showErrorToast(userBean.getMsg());
                                        // On a non-200 result the server message is shown and the
                                        // account section is hidden again.
                                        ll_account.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast(getString(R.string.data_error));
                                }
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                            }
                        }
                    }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // The error path only closes the progress dialog. The bill stays cleared from
                    // the reset done before sending.
                    dismissProgressDialog();
                }
            }, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    BaseParamsMap params = new BaseParamsMap();
                    params.put("service", "Elife.Elifecheckuser");
                    params.put("account",account);
                    params.put("cardid",cardid);
                    params.put("provname",provname);
                    params.put("cityname",cityname );
                    params.put("corpid",corpid );
                    params.put("corpname",corpname );
                    params.put("recharge_type",recharge_type );

                    String token = UtilFunction.getInstance().calParamsMD5(params);
                    params.put("token", token);
                    return params;
                }
            };
            showProgressDialog();
            baseStringRequest.setTag(this);
            VolleyUtil.getQueue(getActivity()).add(baseStringRequest);
        }
    }
    @Subscribe
    public void Event(ChoseCityBean.DataBean.ContentBean.CityBean bean){
        if(bean!=null){
            cityname=bean.getCityName();
            allCheckData.setCityname(bean.getCityName());
            allCheckData.setCityid(bean.getCityId());
            tv_chose_localities.append(" "+cityname);
            // Compared before city_id is overwritten. A different city clears the payment type and
            // its allCheckData fields, which blocks the unit picker until a type is chosen again.
            if(!city_id.equals(bean.getCityId())){
                tv_chose_payment_type.setText(getString(R.string.please_select_payment_type));
                recharge_type="";
                allCheckData.setRecharge_ype(null);
                allCheckData.setRecharge_way(null);

            }
            city_id=bean.getCityId();
        }
    }
    @Subscribe
    public void Event(ChoseProvinceBean.DataBean.ContentBean.ProvinceBean bean){
        if(bean!=null){
            allCheckData.setProvince(bean.getProvinceId());
            allCheckData.setProvname(bean.getProvinceName());
            provname=bean.getProvinceName();
            tv_chose_localities.setText(provname);
            province_id=bean.getProvinceId();
        }
    }
    @Subscribe
    public void Event(ChosePaymentTypeBean.DataBean.ContentBean bean){
        if(bean!=null){
            payment_type=bean.getPayProjectName();
            tv_chose_payment_type.setText(payment_type);
            allCheckData.setRecharge_ype(bean.getPayProjectId());
            allCheckData.setTypename(bean.getPayProjectName());
            if(!recharge_type.equals(bean.getPayProjectId())){
                tv_chose_payment_unit.setText(getString(R.string.please_select_payment_unit));
                corpid="";
                allCheckData.setCorpid(null);
                allCheckData.setCorpname(null);
            }
            recharge_type=bean.getPayProjectId();
        }
    }
    @Subscribe
    public void Event(PaymentUnitBean.DataBean.ContentBean bean){
        if(bean!=null){
            corpname=bean.getPayUnitName();
            tv_chose_payment_unit.setText(corpname);
            allCheckData.setCorpname(bean.getPayUnitName());
            allCheckData.setCorpid(bean.getPayUnitId());
            if(!corpid.equals(bean.getPayUnitId())){
                tv_chose_commodity_information.setText(getString(R.string.please_select_commodity_information));
                cardid="";
                allCheckData.setProduct_info(null);
                allCheckData.setProductname(null);
            }
            corpid=bean.getPayUnitId();
        }
    }
    @Subscribe
    public void Event(ChangeInfoBean.CardBean bean){
        if(bean!=null){
            tv_chose_commodity_information.setText(bean.getProductName());
            cardid=bean.getProductId();
            allCheckData.setProductname(bean.getProductName());
            allCheckData.setProduct_info(bean.getProductId());
        }
    }
    @Subscribe
    public void Event(ChangeInfoBean.PayModeBean bean){
        if(bean!=null){
            tv_chose_payment_method.setText(bean.getPayModeName());
            payModeId=bean.getPayModeId();
        }
    }
    @Subscribe
    public void Event(ElifecheckuserBean.DataBean.ContentBean bean){
        if(bean!=null){
            balance=bean.getBalanceAmount();
            householders = bean.getAccountName();
            allCheckData.setContractid(bean.getContractNo());
            allCheckData.setPrePaidFlag(bean.getPrePaidFlag());
            allCheckData.setAccount_name(bean.getAccountName());
            arrears= bean.getBalance();
            // The bill label is formatted from the string resource with the balance amount and the
            // arrears.
            tv_chose_overdue_bill.setText(getString(R.string.bill,bean.getBalanceAmount(),arrears));
            PrePaidFlag=bean.getPrePaidFlag();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than when the view goes away, so events received while
        // the view is gone still update the fields.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
