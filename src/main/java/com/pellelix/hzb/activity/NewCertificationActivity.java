/*
 * Collects the data needed to add a bank card: card number, reserved phone, bank, region, branch
 * and, for accounts not yet verified, a real name and ID number. It then posts everything in one
 * card-adding request. onCreate wires the views and starts two requests: one fetches the agreement
 * link and one asks whether the user already has real-name data. A positive answer fills masked
 * name and ID fields and sets realname, so submission reuses the server values instead of reading
 * the fields. The bank arrives through onActivityResult and the region through a three-wheel
 * dialog backed by a local region database cached in regionMap. The branch name arrives as an
 * EventBus event, and the branch search that supplies it opens only after a bank and a region are
 * chosen.
 */
package com.pellelix.hzb.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivityForAdjustResize;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.BankSearchBean;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.RegionDbBean;
import com.pellelix.hzb.bean.SupportBankBean;
import com.pellelix.hzb.bean.YNNameBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.widget.OnWheelChangedListener;
import com.pellelix.hzb.widget.WheelView;
import com.pellelix.hzb.widget.adapters.ListWheelAdapter;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for its own buttons and for the region dialog's cancel and
 * confirm buttons, and the change listener for all three region wheels.
 */
public class NewCertificationActivity extends BaseActivityForAdjustResize implements View.OnClickListener, OnWheelChangedListener {

    private EditText et_bank_card;   //银行卡号
    private EditText et_phone;   //预留手机号
    private EditText et_id_card;   //身份证号
    private TextView tv_next; //下一步
    private EditText et_user_name;    //用户名
    private TextView tv_branch;     //支行
    private TextView tv_chose_bank; //选择银行
    /**
     * Bank picked in the chooser screen; it stays null until onActivityResult stores one, and its
     * id is sent as bank_type when the card is added.
     */
    private SupportBankBean.SupportBankContent content = null;
    private final String INTENT_DATA_CARD_TYPE = "cardType";
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int BANK_TYPE = 10;
    private DbUtils dbUtils;
    private Dialog regionDialog = null;
    /**
     * Region lists keyed two ways: PROVINCE_KEY (a String) for the top-level list and boxed
     * Integer region ids for each parent's children. The Object key type lets both kinds of key
     * share one map.
     */
    private Map<Object, List<RegionDbBean>> regionMap;
    private final String PROVINCE_KEY = "province";
    private WheelView mProvinceView;
    private WheelView mCityView;
    private WheelView mCountyView;
    private TextView tv_chose_bank_address;
    private ListWheelAdapter<RegionDbBean> provinceAdapter;
    private ListWheelAdapter<RegionDbBean> cityAdapter;
    private ListWheelAdapter<RegionDbBean> countyAdapter;
    private String agreementUrl;
    /**
     * Set to true by CheckRealname when the server reports existing real-name data. When true,
     * tv_next skips reading and validating the name and ID fields.
     */
    private boolean realname = false;
    private CheckBox tv_addcard_agreement;
    /**
     * Unmasked name and ID that are actually submitted; they come from the edit texts at submit
     * time or from the server when realname is true.
     */
    private String str_user_name;
    private String str_id_card;
    /**
     * Sent as type_type; the value "D" selects the branch-name check in onClick and the
     * chosen-address form of bank_address in AddBankCard.
     */
    private String type_type = "D";
    private String bank_type = "";
    private String bankNo = "";
    private String mobile = "";
    /**
     * Built by setAddressNameToView as "province-city-county-" with a trailing dash so the branch
     * name can be appended. It stays empty until an address is confirmed, and tv_branch refuses to
     * open the search while it is empty.
     */
    private String bank_address = "";
    /**
     * Name of the chosen bank, passed to the branch search screen.
     */
    private String bankName = "";
    /**
     * Region names handed to the branch search; d_name is empty when the chosen city has no county
     * entry.
     */
    private String p_name = "";
    private String c_name = "";
    private String d_name = "";
    /**
     * Branch name delivered through EventBus; submission requires it to be non-empty.
     */
    private String str_chose_bank = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initeView, because initeView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_new_certificationactivity);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)){
            // Registration happens before any branch search can be opened, so the posted branch
            // event is not missed.
            EventBus.getDefault().register(this);
        }
        initeView();
        // Both requests start after the views exist, because their callbacks write into the name
        // and ID fields and read agreementUrl.
        getUserAgreementUrl();
        CheckRealname();
    }

    //初始化界面元素
    private void initeView() {
        setTitleWithBack(getString(R.string.add_bank_real_name));
        et_bank_card = (EditText) findViewById(R.id.et_bank_card);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        tv_branch = (TextView) findViewById(R.id.tv_branch);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        tv_branch.setOnClickListener(this);
        tv_chose_bank = (TextView) findViewById(R.id.tv_chose_bank);
        tv_chose_bank.setOnClickListener(this);
        tv_addcard_agreement = (CheckBox) findViewById(R.id.tv_addcard_agreement);
        // Characters 2 to 8 of the agreement text are made blue and clickable, so the string
        // resource must be at least 8 characters long or setSpan throws.
        SpannableStringBuilder agreeMent = new SpannableStringBuilder(getString(R.string.accept_agreement));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The underline is turned off; the link look comes only from the colour span added
                // below.
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                // Until the agreement request succeeds, agreementUrl is null and tapping the link
                // does nothing.
                if (!TextUtils.isEmpty(agreementUrl)) {
                    Intent intent = new Intent(NewCertificationActivity.this, WebViewActivity.class);
                    intent.putExtra("url", agreementUrl);
                    intent.putExtra("title", getString(R.string.service_agreement));
                    startActivity(intent);
                }
            }
        };
        agreeMent.setSpan(clickableSpan, 2, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));
        agreeMent.setSpan(colorSpan, 2, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the CheckBox would not route touches to the ClickableSpan.
        tv_addcard_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_addcard_agreement.setText(agreeMent);
        tv_chose_bank_address = (TextView) findViewById(R.id.tv_chose_bank_address);
        tv_chose_bank_address.setOnClickListener(this);
        regionMap = new HashMap<Object, List<RegionDbBean>>();
        // The region table is read from a database file in the app's own cache directory;
        // setUpData and findSubListByParentId query it through dbUtils.
        String path = StorageUtils.getOwnCacheDirectory(this, "/pellelix/mall/db/", true).getAbsolutePath();
        dbUtils = DbUtils.create(this, path, "pellelix.db");
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.tv_chose_bank:
                it = new Intent(this, ChooseApplyBankActivity.class);
                startActivityForResult(it, BANK_TYPE);
                break;
            // Opens the wheel dialog; its confirm button later comes back to this same switch.
            case R.id.tv_chose_bank_address:
                popRegionChooseDialog();
                break;
            case R.id.tv_branch:
                // The branch search needs both the bank name and the region names, so it opens
                // only after a bank and a confirmed address exist.
                if (content == null) {
                    ToastUtil.showToast(this, getString(R.string.please_choose_card_bank));
                } else if (TextUtils.isEmpty(bank_address)) {
                    ToastUtil.showToast(this, getString(R.string.please_chose_card_bank_address));
                } else {
                    Intent intent = new Intent(this, BankSearchActivity.class);
                    intent.putExtra("bank_name", bankName);
                    intent.putExtra("p_name", p_name);
                    intent.putExtra("c_name", c_name);
                    intent.putExtra("d_name", d_name);
                    startActivity(intent);
                }
                break;
            case R.id.tv_next:
                // With realname true, str_user_name and str_id_card already hold server values and
                // the masked fields are ignored.
                if (!realname) {
                    str_user_name = et_user_name.getText().toString();
                    str_id_card = et_id_card.getText().toString().trim();
                    try {
                        // A ParseException from the ID check is treated the same as an invalid
                        // number.
                        if (!UtilFunction.getInstance().isIDCardNum(str_id_card)) {
                            ToastUtil.showToast(this, getString(R.string.please_input_correct_id_card_num));
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(this, getString(R.string.please_input_correct_id_card_num));
                        return;
                    }
                }
                mobile = et_phone.getText().toString().trim();
                bankNo = et_bank_card.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure: agreement, name, ID,
                // card number, phone, branch, then bank name.
                if (!tv_addcard_agreement.isChecked()) {
                    ToastUtil.showToast(this, getString(R.string.please_accept_bankcard_add_rules));
                    return;
                }
                if (str_user_name == null || str_user_name.isEmpty()) {
                    ToastUtil.showToast(this, getString(R.string.input_name));
                    return;
                } else if (str_id_card == null || str_id_card.isEmpty()) {
                    ToastUtil.showToast(this, getString(R.string.please_input_correct_id_card_num));
                    return;
                } else if (TextUtils.isEmpty(bankNo) || bankNo.length() < 15) {
                    ToastUtil.showToast(this, getString(R.string.please_input_bank_card_no));
                    return;
                }
                // matches() needs the whole string to fit, so the number must be exactly 11
                // digits: a 1, then a digit from 3 to 9, then nine digits. For example
                // "13812345678" passes and "12812345678" fails.
                Pattern pattern = Pattern.compile("1(3|4|5|6|7|8|9)\\d{9}$");
                if (TextUtils.isEmpty(mobile) || mobile.length() < 11 || !pattern.matcher(mobile).matches()) {
                    ToastUtil.showToast(this, getString(R.string.phone_is_empty));
                    return;
                } else if (TextUtils.isEmpty(str_chose_bank)) {
                    ToastUtil.showToast(this, getString(R.string.please_chose_card_bank_address));
                    return;
                } else if (TextUtils.isEmpty(bankName) && type_type == "D"){
                    ToastUtil.showToast(this, getString(R.string.please_chose_branch_name));
                    return;
                } else {
                    AddBankCard();
                }
                break;
            case R.id.tv_choose_address_cancel:
                // The dialog buttons exist only inside regionDialog, so the dialog is non-null
                // whenever this case runs.
                if (regionDialog.isShowing()) {
                    regionDialog.dismiss();
                }
                break;
            case R.id.tv_choose_address_complete:
                setAddressNameToView();
                break;
            default:
                break;
        }
    }

    //添加银行卡
    private void AddBankCard() {
        // Posts the card data. A response with ret 200 shows a tip dialog whose button sets result
        // code 200 and finishes the activity; any other ret shows the server's msg as a toast.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.mall-service.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("ret") == 200) {
                        createTipsDialog(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(200);
                                finish();
                            }
                        });
                    } else {
                        // JSONObject.getString throws when "msg" is absent, so a missing message
                        // ends up in the catch and shows data_error instead.
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), json.getString("msg") == null ? "" : json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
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
                // Extra fields are added on top of the base parameters. The token is an MD5 over
                // the finished map, so any new parameter must be put before the token line.
                Map<String, String> map = super.getParams();
                map.put("service", "Bank.Add");
                map.put("bank_type", content.getId());
                map.put("card_code", bankNo);
                map.put("mobile", mobile);
                if (type_type == "D") {
                    // The address prefix and the branch are joined, e.g. "P-C-D-" plus "Branch X"
                    // gives "P-C-D-Branch X".
                    map.put("bank_address", bank_address + str_chose_bank);
                } else {
                    map.put("bank_address", "北京-北京-东城区-信用卡中心");
                }
                map.put("type_type", type_type);
                map.put("name", str_user_name);
                map.put("card_number", str_id_card);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // The progress dialog is shown before queueing, and both the success and error listeners
        // dismiss it.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    //数据回传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(resultCode + "sss" + requestCode);
        // When the chooser closes without a result intent, data is null and the previous bank
        // selection is kept.
        if (data != null) {
            switch (requestCode) {
                case BANK_TYPE:
                    content = (SupportBankBean.SupportBankContent) data.getSerializableExtra(INTENT_DATA_CARD_TYPE);
                    // content is replaced by whatever came back, but the label and bankName change
                    // only when the returned bank has a non-empty name.
                    if (content != null && !content.getName().isEmpty()) {
                        bankName = content.getName();
                        tv_chose_bank.setText(bankName);
                    }
                    break;
            }
        }
    }

    //设置地址名
    private void setAddressNameToView() {
        // Reads the wheels' current positions: provinces come from PROVINCE_KEY, and cities from
        // the province's region_id.
        RegionDbBean province = regionMap.get(PROVINCE_KEY).get(mProvinceView.getCurrentItem());
        RegionDbBean city = regionMap.get(province.getRegion_id()).get(mCityView.getCurrentItem());
        RegionDbBean county = null;
        // A city may have no child list, or fewer entries than the county wheel's position; either
        // way county stays null and its name becomes "".
        if (regionMap.get(city.getRegion_id()) != null) {
            if (regionMap.get(city.getRegion_id()).size() > mCountyView.getCurrentItem()) {
                county = regionMap.get(city.getRegion_id()).get(mCountyView.getCurrentItem());
            }
        }
        String province_name_city_name = new String();
        // When province and city share a name, the label skips the province part and shows only
        // the city with its suffix, then the county. bank_address is built the same way in both
        // branches, e.g. "X-X-Y-".
        if (province.getRegion_name().equals(city.getRegion_name())) {
            province_name_city_name = city.getRegion_name() + getString(R.string.city) + (county != null ? county.getRegion_name() : "");
            bank_address = province.getRegion_name() + "-" + city.getRegion_name() + "-" + (county != null ? county.getRegion_name() : "") + "-";
        } else {
            province_name_city_name = province.getRegion_name() + getString(R.string.province) + city.getRegion_name() + getString(R.string.city) + (county != null ? county.getRegion_name() : "");
            bank_address = province.getRegion_name() + "-" + city.getRegion_name() + "-" + (county != null ? county.getRegion_name() : "") + "-";
        }
        p_name = province.getRegion_name() == null ? "" : province.getRegion_name();
        c_name = city.getRegion_name() == null ? "" : city.getRegion_name();
        d_name = county != null ? county.getRegion_name() : "";
        // Confirming closes the dialog only after every field has been updated.
        if (regionDialog.isShowing()) {
            regionDialog.dismiss();
        }
        tv_chose_bank_address.setText(province_name_city_name);
    }

    //获取银行协议地址
    private void getUserAgreementUrl() {
        // Loads the bank agreement link. With ret 200, the data content becomes agreementUrl; any
        // parse or null-data exception shows data_error.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.mall-service.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    ContentTextBean bean = new Gson().fromJson(response, ContentTextBean.class);
                    if (bean.getRet() == 200) {
                        agreementUrl = bean.getData().getContent();
                    } else {
                        ToastUtil.showToast(NewCertificationActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(NewCertificationActivity.this, getString(R.string.data_error));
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
                map.put("service", "Agreement.Detail");
                map.put("name", "bank");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // This progress dialog covers the agreement request only; CheckRealname shows none.
        showProgressDialog("");
        VolleyUtil.getQueue(this).add(request);
    }

    //显示地址选择对话框
    private void popRegionChooseDialog() {
        // The dialog and its wheels are built on first use and reused afterwards. setUpData resets
        // regionDialog to null on a database error, so the next tap rebuilds it.
        if (regionDialog == null) {
            regionDialog = new Dialog(this, R.style.myDialogTheme);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_address, null);
            regionDialog.setCanceledOnTouchOutside(true);
            Window window = regionDialog.getWindow();
            regionDialog.show();
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width, content height, bottom alignment and zero decor padding make the dialog
            // sit at the bottom edge across the whole screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            window.setAttributes(params);
            window.getDecorView().setPadding(0, 0, 0, 0);
            regionDialog.show();
            regionDialog.setContentView(dialogView);
            mProvinceView = (WheelView) dialogView.findViewById(R.id.mall_editaddress_id_province);
            mCityView = (WheelView) dialogView.findViewById(R.id.mall_editaddress_id_city);
            mCountyView = (WheelView) dialogView.findViewById(R.id.mall_editaddress_id_district);
            TextView cancelView = (TextView) dialogView.findViewById(R.id.tv_choose_address_cancel);
            TextView enSureView = (TextView) dialogView.findViewById(R.id.tv_choose_address_complete);
            /**设置选择栏可见条目数*/
            mProvinceView.setVisibleItems(7);
            mCityView.setVisibleItems(7);
            mCountyView.setVisibleItems(7);
            /**设置取消，确认按钮监听*/
            cancelView.setOnClickListener(this);
            enSureView.setOnClickListener(this);
            // The province wheel always wraps around. The city and county wheels wrap only when
            // their list has at least seven entries (the visible count), so a list of five stops
            // at its ends.
            mProvinceView.setCyclic(true);
            mProvinceView.addChangingListener(this);
            mCityView.addChangingListener(this);
            mCountyView.addChangingListener(this);
            // Data is loaded after the wheels are found, because setUpData attaches adapters to
            // them.
            setUpData();
        } else {
            regionDialog.show();
        }
    }

    //填充地址名到地址选择框中
    private void setUpData() {
        List<RegionDbBean> provinceList = null;
        try {
            //从数据库获取地址的一级列表
            provinceList = dbUtils.findAll(Selector.from(RegionDbBean.class).where("region_type", "=", 1).orderBy("region_id"));
            if (provinceList != null && regionMap != null) {
                regionMap.put(PROVINCE_KEY, provinceList);
            }
        } catch (DbException e) {
            e.printStackTrace();
            // On a database error the dialog is closed and forgotten, and the adapters are never
            // set.
            regionDialog.dismiss();
            regionDialog = null;
            ToastUtil.showToast(this, getString(R.string.data_error));
            return;
        }
        provinceAdapter = new ListWheelAdapter<RegionDbBean>(this, provinceList);
        LogUtils.i("province list size is " + provinceList.size());
        //获取市的二级列表
        List<RegionDbBean> cityList = findSubListByParentId(provinceList.get(0).getRegion_id());
        //获取县的三级列表
        List<RegionDbBean> countyList = findSubListByParentId(cityList.get(0).getRegion_id());
        if (cityList.size() < 7) {
            mCityView.setCyclic(false);
        } else {
            mCityView.setCyclic(true);
        }
        if (countyList.size() < 7) {
            mCountyView.setCyclic(false);
        } else {
            mCountyView.setCyclic(true);
        }
        cityAdapter = new ListWheelAdapter<RegionDbBean>(this, cityList);
        countyAdapter = new ListWheelAdapter<RegionDbBean>(this, countyList);
        // The same dimension, converted from pixels to dip, is used as the text size on all three
        // adapters.
        cityAdapter.setTextSize(UtilFunction.getInstance().px2dip(this, getResources().getDimension(R.dimen.text_maxer_size)));
        provinceAdapter.setTextSize(UtilFunction.getInstance().px2dip(this, getResources().getDimension(R.dimen.text_maxer_size)));
        countyAdapter.setTextSize(UtilFunction.getInstance().px2dip(this, getResources().getDimension(R.dimen.text_maxer_size)));
        mProvinceView.setViewAdapter(provinceAdapter);
        mCityView.setViewAdapter(cityAdapter);
        mCountyView.setViewAdapter(countyAdapter);
    }

    /**
     * Returns the children of parentId, cache first. On a miss it queries rows whose parent_id
     * matches, ordered by region_id, and caches any non-null result. A DbException returns null
     * and caches nothing, so the next call queries again.
     */
    private List<RegionDbBean> findSubListByParentId(int parentId) {
        List<RegionDbBean> subDataList = null;
        // parentId is boxed to Integer for containsKey, matching the Integer keys stored by put.
        if (regionMap != null && regionMap.containsKey(parentId)) {
            subDataList = regionMap.get(parentId);
        } else {
            try {
                subDataList = dbUtils.findAll(Selector.from(RegionDbBean.class).where("parent_id", "=", parentId).orderBy("region_id"));
                if (subDataList != null) {
                    regionMap.put(parentId, subDataList);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return subDataList;
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Both lower wheels go back to 0 first, so updateCounty reads city index 0 of the new
        // province.
        mCityView.setCurrentItem(0);
        mCountyView.setCurrentItem(0);
        int pCurrent = mProvinceView.getCurrentItem();
        RegionDbBean province = regionMap.get(PROVINCE_KEY).get(pCurrent);
        List<RegionDbBean> cityList = findSubListByParentId(province.getRegion_id());
        if (cityList.size() < 7) {
            mCityView.setCyclic(false);
        } else {
            mCityView.setCyclic(true);
        }
        // updateCounty takes the city list from the cache rather than from cityAdapter, so it can
        // run before the adapter receives the new list.
        updateCounty();
        cityAdapter.setDataList(cityList);
        mCityView.setCurrentItem(0);
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateCounty() {
        // Rebuilds the county list from the province and city the wheels currently show, and
        // resets the county wheel to its first entry.
        mCountyView.setCurrentItem(0);
        int pCurrent = mProvinceView.getCurrentItem();
        int cCurrent = mCityView.getCurrentItem();
        RegionDbBean province = regionMap.get(PROVINCE_KEY).get(pCurrent);
        // The city is looked up in the cached list for the current province, which updateCities
        // has just filled for a new province.
        RegionDbBean city = findSubListByParentId(province.getRegion_id()).get(cCurrent);
        List<RegionDbBean> coutyList = findSubListByParentId(city.getRegion_id());
        if (coutyList.size() < 7) {
            mCountyView.setCyclic(false);
        } else {
            mCountyView.setCyclic(true);
        }
        countyAdapter.setDataList(coutyList);
        mCountyView.setCurrentItem(0);
    }

    //wheelview 改变事件
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheels are told apart by view id; a county change needs no refresh, because the county
        // is read only when the address is confirmed.
        if (wheel.getId() == R.id.mall_editaddress_id_province) {
            updateCities();
        } else if (wheel.getId() == R.id.mall_editaddress_id_city) {
            updateCounty();
        }
    }

    //判断用户是否需要填写姓名与身份证号
    void CheckRealname() {
        // Asks the server whether real-name data exists. No progress dialog is shown, and a
        // network error only reaches the base error listener.
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.mall-service.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        try {
                            YNNameBean bean=new Gson().fromJson(s,YNNameBean.class);
                            if (bean.getRet()==200) {
                                int realname_kind = bean.getData().getContent().getIs_realname();
                                // is_realname 1 fills and locks the fields, 0 unlocks them and
                                // shows a hint; any other value leaves the form as it is.
                                switch (realname_kind){
                                    case 1:
                                        realname = true;
                                        String RaelName = bean.getData().getContent().getReal_name().trim();
                                        str_user_name = RaelName;
                                        str_id_card = bean.getData().getContent().getCard_number();
                                        // The first character of the name is replaced by "*", e.g.
                                        // "ABC" becomes "*BC".
                                        et_user_name.setText("*" + RaelName.substring(1));
                                        // For an 18-character ID the field shows the first six
                                        // characters, four asterisks, then the last six. An ID
                                        // shorter than six characters throws here, which the catch
                                        // turns into a data_error toast.
                                        String tem1 = str_id_card.trim().substring(0, 6);
                                        String tem2 = str_id_card.trim().substring((str_id_card.length() - 6), str_id_card.length());
                                        et_id_card.setText(tem1 + "****" + tem2);
                                        // Locking the fields keeps the masked text from being
                                        // edited; the unmasked values stay in str_user_name and
                                        // str_id_card.
                                        et_id_card.setEnabled(false);
                                        et_user_name.setEnabled(false);
                                        break;
                                    case 0:
                                        realname = false;
                                        et_user_name.setEnabled(true);
                                        et_id_card.setEnabled(true);
                                        ToastUtil.showErrorToast("首次添加即可完成绑卡实名认证");
                                        break;
                                }
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? NewCertificationActivity.this.getResources().getString(R.string.data_error) : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(NewCertificationActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "UserCenter.CheckRealname");
                // The token is computed over the base parameters plus the service name.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    //生成提醒对话框
    private void createTipsDialog(DialogInterface.OnClickListener positiveListener){
        // The dialog is shown first and then its content is replaced with the success layout, and
        // the button is looked up inside that layout.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bank_add_success, null, false);
        dialog.show();
        dialog.setContentView(contentView);
        TextView view = (TextView) contentView.findViewById(R.id.tv_tips_content);
        TextView tv_tips_btn = (TextView) contentView.findViewById(R.id.tv_tips_btn);
        tv_tips_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss. AddBankCard's listener sets the
                // result and finishes the activity.
                positiveListener.onClick(dialog,v.getId());
                dialog.dismiss();
            }
        });
    }

    /**
     * No threadMode is given, so EventBus calls this on whichever thread posts the event. It
     * stores and shows the branch name that submission checks.
     */
    @Subscribe
    public void onEventMainThread(BankSearchBean.ContentBean bean) {
        if (bean != null) {
            str_chose_bank = bean.getBank_detail_name();
            tv_branch.setText(bean.getBank_detail_name());
        }
    }

    @Override
    protected void onDestroy() {
        // The region dialog is dismissed before the activity's window goes away; EventBus is
        // unregistered so no further events reach this instance.
        if (regionDialog != null && regionDialog.isShowing()) {
            regionDialog.dismiss();
        }
        super.onDestroy();
        //反注册EventBus
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
