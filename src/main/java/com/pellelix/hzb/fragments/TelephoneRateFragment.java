/*
 * Runs a phone top-up screen: the user types a number, picks a face value and picks a package,
 * then continues to a payment order. Every server call posts to one endpoint and picks the
 * operation with a service parameter. The first load (price 0) fills the price tags, the number
 * history and the package tags together, and each later price tap reloads only the packages for
 * that price. The lists tag, tag_baina and packageList are index-aligned with the positions
 * selected in the two flow layouts, and onClick reads them by those positions when it builds the
 * order intent.
 */
package com.pellelix.hzb.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.adapters.TagForPhoneRateAdapter;
import com.pellelix.hzb.adapters.TelePhoneRateAdapter;
import com.pellelix.hzb.atypayment.PayLifeOrderActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.ElifeRechargeChangetaocanBean;
import com.pellelix.hzb.bean.PhoneAttributionBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TelephoneRateFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView tv_cancel, tv_next, tv_belong, tv_rule;
    private LayoutInflater mInflater;
    /**
     * Price strings in display order, so position n selected in flowlayout maps to tag.get(n);
     * they are also parsed as integers when a price is tapped.
     */
    private List<String> tag = new ArrayList<>();
    /**
     * Multi-line labels for the packages, one per entry of packageList at the same index.
     */
    private List<String> tag_baina = new ArrayList<>();
    /**
     * History numbers already spaced as "xxx xxxx xxxx" so they match what the text watcher
     * produces while typing.
     */
    private List<String> phone = new ArrayList<>();
    /**
     * Replaced on every package load, and may become null if the response has no packages, which
     * onClick checks before indexing.
     */
    private List<ElifeRechargeChangetaocanBean.DataBean.ContentBean.PackagesBean> packageList;// 套餐内容

    private TagFlowLayout flowlayout, flowlayout_baina;
    private AutoCompleteTextView et_phone;

    /**
     * Shared by both flow layouts; after initTaoCan runs it refers to the package adapter, not the
     * price adapter.
     */
    TagForPhoneRateAdapter tag_adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_telephone_rate, null);
        mInflater = inflater;
        initView();
        return view;
    }

    private void initView() {
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        tv_rule = (TextView) view.findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(this);
        et_phone = (AutoCompleteTextView) view.findViewById(R.id.et_phone);
        tv_belong = (TextView) view.findViewById(R.id.tv_belong);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(this);
        flowlayout = (TagFlowLayout) view.findViewById(R.id.flowlayout);
        flowlayout_baina = (TagFlowLayout) view.findViewById(R.id.flowlayout_baina);

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count of 1 means a single typed character, so deleting and pasting never
                // insert separators. The setText below fires this watcher again, but its count is
                // the whole new length, so that call adds no further space.
                if (count == 1) {
                    int i = s.toString().length();
                    // Spaces go after the 3rd and 7th digit: typing the third digit gives length 3
                    // and becomes "138 ", and typing the seventh digit gives "138 1234" (length 8)
                    // and becomes "138 1234 ".
                    if (i == 3 || i == 8) {
                        et_phone.setText(s + " ");
                        // setText leaves the cursor at the start, so it is moved back to the end
                        // to keep typing in order.
                        et_phone.setSelection(et_phone.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 13 is 11 digits plus the two inserted spaces; the spaces are stripped
                // before the region lookup, and the label is cleared first so an older result is
                // not shown while the new one loads.
                if (s.length() == 13) {
                    tv_belong.setText("");
                    tv_belong.setVisibility(View.VISIBLE);
                    // 查询手机号归属地
                    getPhoneBelong(s.toString().replace(" ", ""));
                } else {
                    tv_belong.setVisibility(View.GONE);
                }
                // The clear button appears once more than one character is present and hides again
                // at one or zero.
                if (s.length() > 1) {
                    tv_cancel.setVisibility(View.VISIBLE);
                } else {
                    tv_cancel.setVisibility(View.GONE);
                }
            }
        });
        // The dialog opened here is dismissed in the callbacks of getSetMealData, whether the
        // request succeeds or fails.
        showProgressDialog();
        // Price 0 asks for everything: the response fills prices, history and packages in one
        // pass.
        getSetMealData(0);
    }


    /**
     * 手机充值面值
     */
    private void initPrice(ElifeRechargeChangetaocanBean.DataBean.ContentBean beans) {
        // Tag width is a third of the screen minus about 15 dp; with 1080 px at density 3 that is
        // 360 - 45.5 = 314.5, giving tags 314 px wide and 194 px high (0.618 of the width).
        float width = getResources().getDisplayMetrics().widthPixels / 3 - (getResources().getDisplayMetrics().density * 15 + 0.5f);
        List<String> priceList = beans.getPrices();
        // When the response has no prices the previous contents of tag stay, and the adapter is
        // rebuilt from them.
        if (null != priceList && priceList.size() > 0) {
            tag.clear();
            for (int i = 0; i < priceList.size(); i++) {
                tag.add(priceList.get(i));
            }
        }
        tag_adapter = new TagForPhoneRateAdapter<>(tag, getActivity(), (int) width, (int) (width * 0.618));
        flowlayout.setAdapter(tag_adapter);
        // Position 0 is preselected, which matches the first load made with price 0.
        tag_adapter.setSelectedList(0);
        flowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Only the first selected position is used; if the set is empty, temp stays 0 and
                // the first price is requested.
                int temp = 0;
                for (Iterator iterator = selectPosSet.iterator(); iterator.hasNext(); ) {
                    temp = (int) iterator.next();
                    break;
                }
                showProgressDialog();
                // The price string is sent as an integer, and a positive value makes
                // getSetMealData rebuild only the package tags.
                getSetMealData(Integer.parseInt(tag.get(temp)));
            }
        });
    }

    /**
     * 历史充值号码
     */
    private void initPhone(ElifeRechargeChangetaocanBean.DataBean.ContentBean beans) {
        List<String> phoneList = beans.getPhone_historys();
        if (null != phoneList && phoneList.size() > 0) {
            phone.clear();
            for (int i = 0; i < phoneList.size(); i++) {
                String p = parseString(phoneList.get(i), "");
                // Entries that are not exactly 11 characters are dropped. The second insert is at
                // 8 because the first space has already moved the later digits one place right:
                // "13812345678" becomes "138 12345678", then "138 1234 5678".
                if (p.length() == 11) {
                    StringBuilder stringBuilder = new StringBuilder(p);
                    stringBuilder.insert(3, " ");
                    stringBuilder.insert(8, " ");
                    String s = stringBuilder.toString();
                    phone.add(s);
                }
            }
        }
        // If the history list is empty or missing, the adapter is built from whatever phone
        // already held.
        TelePhoneRateAdapter adapter = new TelePhoneRateAdapter(phone, getActivity());
        et_phone.setAdapter(adapter);
        adapter.setListener(new TelePhoneRateAdapter.OnPhoneNumDel() {
            @Override
            public void OnDel(int position) {
                ToastUtil.showToast(getActivity(), "" + position);
            }
        });
    }

    /**
     * 套餐
     */
    private void initTaoCan(ElifeRechargeChangetaocanBean.DataBean.ContentBean beans) {
        float width = getResources().getDisplayMetrics().widthPixels / 3 - (getResources().getDisplayMetrics().density * 15 + 0.5f);
        packageList = beans.getPackages();
        if (null != packageList && packageList.size() > 0) {
            tag_baina.clear();
            for (int i = 0; i < packageList.size(); i++) {
                // Each label stacks four package fields on separate lines, in the same order as
                // packageList.
                tag_baina.add(packageList.get(i).getYingjiaojine_qian() + "\n" +
                        packageList.get(i).getBaozhengjin_qian() + "\n" + packageList.get(i).getSuodingqixian_t() + "\n" +
                        packageList.get(i).getDayfanxina_qian());
            }
        }
        tag_adapter = new TagForPhoneRateAdapter<>(tag, getActivity(), (int) width, (int) (width * 0.618));
        // Package tags are half the screen wide minus the same margin: 540 - 45.5 = 494.5 gives
        // 494 px by 305 px on a 1080 px, density 3 screen.
        float width_ = getResources().getDisplayMetrics().widthPixels / 2 - (getResources().getDisplayMetrics().density * 15 + 0.5f);
        tag_adapter = new TagForPhoneRateAdapter<>(tag_baina, getActivity(), (int) width_, (int) (width_ * 0.618));
        flowlayout_baina.setAdapter(tag_adapter);
        // The first package is preselected, so Next works right away after a load with packages.
        tag_adapter.setSelectedList(0);
    }

    /**
     * 获取套餐帮助说明
     */
    private void getPayHelpUrl() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // The caller shows the progress dialog before this request; it is closed
                        // here and in the error listener.
                        dismissProgressDialog();
                        try {
                            ContentTextBean bean = new Gson().fromJson(response, ContentTextBean.class);
                            // Only ret 200 is treated as success; any other value shows the server
                            // message, or an empty toast when there is none.
                            if (bean.getRet() == 200) {
                                String agreementUrl = bean.getData().getContent();
                                // The agreement content field is used as the URL for the web view.
                                startActivity(new Intent(getActivity(), WebViewActivity.class)
                                        .putExtra("url", agreementUrl)
                                        .putExtra("title", getResources().getString(R.string.bainabaizhuan)));
                            } else {
                                ToastUtil.showToast(getActivity(), TextUtils.isEmpty(bean.getMsg()) ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgressDialog();
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                // Asks the agreement service for the entry named freedesc.
                map.put("service", "Agreement.Detail");
                map.put("name", "freedesc");
                // The token is computed over the map as it stands, so it covers the parameters put
                // before it; anything added after this line would not be covered.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * 获取面值和套餐内容
     *
     * @param price 面值
     */
    private void getSetMealData(final int price) {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        try {
                            Log.i("info---", response.toString());
                            ElifeRechargeChangetaocanBean bean = new Gson().fromJson(response, ElifeRechargeChangetaocanBean.class);
                            if (bean.getRet() == 200) {
                                // The price argument selects what is rebuilt: -1 only the history,
                                // 0 all three sections, and a positive value only the packages.
                                // Negative values other than -1 update nothing.
                                if (price == -1) {
                                    initPhone(bean.getData().getContent());
                                } else if (price == 0) {
                                    initPrice(bean.getData().getContent());
                                    initPhone(bean.getData().getContent());
                                    initTaoCan(bean.getData().getContent());
                                } else if (price > 0) {
                                    initTaoCan(bean.getData().getContent());
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), TextUtils.isEmpty(bean.getMsg()) ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgressDialog();
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "ElifeRecharge.Changetaocan");
                // Price is sent only when positive, so the loads with 0 and -1 send the same
                // parameters and differ only in how the response is applied.
                if (price > 0) {
                    map.put("price", price + "");
                }
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * 获取手机号属于哪个地区
     */
    private void getPhoneBelong(final String tel) {
        // Unlike the other two requests, this one never shows or closes the progress dialog, so
        // the lookup runs while the user keeps typing.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            PhoneAttributionBean bean = new Gson().fromJson(response, PhoneAttributionBean.class);
                            if (bean.getRet() == 200) {
                                // A missing region string is shown as empty text instead of
                                // failing.
                                tv_belong.setText(parseString(bean.getData().getContent().getAttr(), ""));
                            } else {
                                ToastUtil.showToast(getActivity(), TextUtils.isEmpty(bean.getMsg()) ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged, so the label that afterTextChanged
                            // cleared stays blank.
                            e.printStackTrace();
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "ElifeRecharge.GetPhoneAttribution");
                // tel already has its spaces stripped by afterTextChanged, so the server gets the
                // 11 bare digits.
                map.put("tel", tel);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Clearing the text makes afterTextChanged hide both the region label and this
                // button.
                et_phone.setText("");
                break;
            case R.id.tv_next:
                // Checks run in this order: a price is chosen, packages are loaded and one is
                // chosen, both positions are inside their lists, and then the number, price and
                // package ID are non-empty.
                if (flowlayout.getSelectedList().isEmpty()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.chose_price));
                    break;
                }
                if (packageList == null || flowlayout_baina.getSelectedList().isEmpty()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.chose_baina));
                    break;
                }
                // The first element of each selected set is taken; each flow layout is expected to
                // hold one selection.
                Integer priceIndex = (Integer) flowlayout.getSelectedList().toArray()[0];
                Integer baiNaIndex = (Integer) flowlayout_baina.getSelectedList().toArray()[0];
                // Guards against a selection left over from an earlier layout that is past the end
                // of the lists loaded now.
                if (priceIndex >= tag.size() || baiNaIndex >= packageList.size()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.chose_baina));
                    break;
                }
                String chosePrice = tag.get(priceIndex);
                String choseBaiNaID = packageList.get(baiNaIndex).getTaocanID();
                // This field is passed on as the order's count, while the chosen face value goes
                // as origin_count.
                String baozhengjin = packageList.get(baiNaIndex).getBzjs();
                // The separator spaces are removed so the order gets digits only; length is not
                // checked here, only emptiness.
                String phone = et_phone.getText().toString().trim().replace(" ", "");
                ToastUtil.showToast(getActivity(), chosePrice + "--" + choseBaiNaID + "--" + phone);
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(getActivity(), getString(R.string.phone_is_empty));
                } else if (TextUtils.isEmpty(chosePrice)) {
                    ToastUtil.showToast(getActivity(), getString(R.string.chose_price));
                } else if (TextUtils.isEmpty(choseBaiNaID)) {
                    ToastUtil.showToast(getActivity(), getString(R.string.chose_baina));
                } else {
                    intent.setClass(getActivity(), PayLifeOrderActivity.class);
                    // Each extra is added only when non-empty, so the order screen may receive no
                    // count when the package has no such value.
                    if (!TextUtils.isEmpty(chosePrice)) {
                        intent.putExtra("origin_count", chosePrice);
                    }
                    if (!TextUtils.isEmpty(baozhengjin)) {
                        intent.putExtra("count", baozhengjin);
                    }
                    intent.putExtra("title", "示例商城-手机充值");
                    if (!TextUtils.isEmpty(choseBaiNaID)) {
                        intent.putExtra("option_id", choseBaiNaID);
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        intent.putExtra("mobile_phone", phone);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.tv_rule:
                // The progress dialog is closed by the callbacks in getPayHelpUrl.
                showProgressDialog();
                getPayHelpUrl();
                break;
        }
    }
}
