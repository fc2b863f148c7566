/*
 * Fetches the online recharge options for a province, city, recharge type and corpid from the
 * payment service. The user then picks either a card entry or a pay-mode entry, depending on the
 * "chooseGoodsType" extra. onCreate must run initView, then initData, then getChangeInfo: initData
 * attaches the adapter to the view that initView finds, and the response handler writes into that
 * adapter. Each successful response stores both lists but shows only one. A tap posts the matching
 * item on the default EventBus and finishes.
 */
package com.pellelix.hzb.atypayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ChoseChangeInfoAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ChangeInfoBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 挂网充值业务列表
 */
public class ChoseChangeInfoActivity extends BaseActivity {
    /**
     * These start as empty strings, but initData overwrites all four with intent extras, which are
     * null when the caller leaves an extra out.
     */
    private String province_id = "", city_id = "", recharge_type = "", corpid = "";
    private PullToRefreshListView ptr_listview;
    private ChoseChangeInfoAdapter adapter;
    private Intent intent;
    /**
     * Read once in initData, defaulting to true, so a caller that omits "chooseGoodsType" gets the
     * card list. It decides the title, how the adapter is built, which list is shown, and which
     * list a click indexes.
     */
    private boolean isChooseGoodsType;

    /**
     * Both lists are null until the first successful response, and both are replaced on every
     * later one.
     */
    private List<ChangeInfoBean.CardBean> cardList;
    private List<ChangeInfoBean.PayModeBean> payModeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) { // 初始化 并设置布局文件
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choseprovoince);
        initView();
        initData();
        getChangeInfo();                                   // 获取挂网充值信息列表

    }



    /**
     * Used both at start and on pull-to-refresh. It shows the progress dialog, then queues a POST
     * to the shared endpoint. Both listeners first dismiss the dialog and end the refresh
     * animation, so neither stays on screen whatever the outcome.
     */
    private void getChangeInfo() {                // 请求服务器 获取挂网充值信息列表
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "https://api.payment.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {

                        super.onResponse(s);
                        dismissProgressDialog();
                        ptr_listview.onRefreshComplete();
                        // An empty or null body shows a data error and returns, so the lists and
                        // the adapter keep what they had.
                        if (s == null || s.isEmpty()) {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                            return;
                        }
                        try {
                            ChangeInfoBean bean = new Gson().fromJson(s, ChangeInfoBean.class);
                            // ret 200 marks success; any other value shows the server's msg text
                            // instead and leaves the lists unchanged.
                            if (bean.getRet() == 200) {
                                cardList = bean.getData().getContent().getCard();
                                payModeList = bean.getData().getContent().getPayMode();
                                // Both lists were stored above, but only the one matching the mode
                                // is handed to the adapter.
                                if (isChooseGoodsType) {

                                    adapter.setList(cardList);

                                } else {
                                    adapter.setPayModeBeanList(payModeList);
                                }

                            } else {

                                ToastUtil.showToast(bean.getMsg());

                            }
                        } catch (Exception e) {
                            // Malformed JSON or a missing data/content level ends here, is logged and
                            // shown as a data error; the progress dialog was already dismissed above.
                            e.printStackTrace();
                            ToastUtil.showToast(getString(R.string.data_error));
                        }
                    }
                },

                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        super.onErrorResponse(volleyError);
                        ToastUtil.showToast(getString(R.string.data_error));
                        dismissProgressDialog();
                        ptr_listview.onRefreshComplete();
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new BaseParamsMap();
                map.put("service", "Elife.Elifechangeinfo");
                map.put("province_id", province_id);
                map.put("city_id", city_id);
                map.put("recharge_type", recharge_type);
                map.put("corpid", corpid);

                // The token is computed from the map as filled so far, so any parameter put after
                // this line is not passed into that calculation.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };


        showProgressDialog();
        VolleyUtil.getQueue(this).add(request);
    }


    private void initData() {                                       // 初始化数据
        intent = getIntent();
        // A missing extra means true, so the goods mode is the default.
        isChooseGoodsType = intent.getBooleanExtra("chooseGoodsType", true);

        if (isChooseGoodsType) {
            setTitleWithBack(R.string.please_select_commodity_information);
        } else {
            setTitleWithBack(R.string.please_select_payment_method);
        }

        province_id = intent.getStringExtra("province_id");
        city_id = intent.getStringExtra("city_id");
        recharge_type = intent.getStringExtra("recharge_type");
        corpid = intent.getStringExtra("corpid");

        // The adapter gets the same flag so it can render either card rows or pay-mode rows. It
        // needs ptr_listview, which is why initView runs first.
        adapter = new ChoseChangeInfoAdapter(this, isChooseGoodsType);
        ptr_listview.setAdapter(adapter);
    }

    private void initView() {                   // 界面listview初始化 点击监听响应
        ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        // Pulling down from the top calls getChangeInfo again with the same four parameters.
        ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getChangeInfo();
            }
        });

        ptr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isChooseGoodsType) {
                    // Subtracts one because positions run one ahead of the list index: a tap on
                    // the first row posts item 0 of whichever list the mode selects.
                    EventBus.getDefault().post(cardList.get(position - 1));
                } else {
                    EventBus.getDefault().post(payModeList.get(position - 1));
                }
                finish();
            }
        });
    }
}
