/*
 * Requests the payment types available for a province and city (service "Elife.ElifechangeTC") and
 * shows them in a pull-to-refresh list; tapping one posts it on the default EventBus and closes
 * the screen. onCreate calls initView to find the list and wire refresh and clicks, then initDate
 * to read the ids and attach the adapter, then getPaymentType. getParams reads province_id and
 * city_id only when the queue sends the request, so they hold the intent values by the time the
 * request goes out.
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
import com.pellelix.hzb.adapters.ChosePaymentTypeAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ChosePaymentTypeBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChosePaymentTypeActivity extends BaseActivity {
    private PullToRefreshListView ptr_listview;
    private ChosePaymentTypeAdapter adapter;
    /**
     * Null until the first successful response, after which it holds the payment types shown by
     * the adapter; clicks index into it.
     */
    private List<ChosePaymentTypeBean.DataBean.ContentBean> list;
    private Intent intent;
    /**
     * Both ids default to empty strings, but initDate overwrites them with the intent extras,
     * which are null if missing.
     */
    private String province_id = "";
    private String city_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choseprovoince);
        setTitleWithBack(getString(R.string.please_select_payment_type)); // 请选择缴费类型
        initView();
        initDate();
        getPaymentType(); // 获取缴费类型
    }

    /**
     * Must run after initView, because it attaches the adapter to the ptr_listview found there. It
     * also fills the ids that the request sends.
     */
    private void initDate() {
        intent = getIntent();
        province_id = intent.getStringExtra("province_id");
        city_id = intent.getStringExtra("city_id");
        adapter = new ChosePaymentTypeAdapter(this);
        ptr_listview.setAdapter(adapter);
    }

    /**
     * Used at start and on every pull-to-refresh. Each call shows the progress dialog and adds a
     * new tagged request to the shared queue.
     */
    private void getPaymentType() { // 请求网络 获取缴费类型
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "https://api.payment.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {

                        super.onResponse(s);
                        // Dismissing and ending the refresh first means neither the dialog nor the
                        // pull animation outlives the reply, whatever the body holds.
                        dismissProgressDialog();
                        ptr_listview.onRefreshComplete();
                        if (s == null || s.isEmpty()) {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                            return;
                        }
                        // Parse errors and a missing data level are caught, logged and shown as a
                        // data error; the list then keeps its previous contents.
                        try {
                            ChosePaymentTypeBean bean = new Gson().fromJson(s,ChosePaymentTypeBean.class);

                            // ret 200 marks success and replaces the list; any other value shows
                            // the server's msg and leaves the current list displayed.
                            if (bean.getRet() == 200) {
                                list = bean.getData().getContent();
                                adapter.setList(list);

                            } else {

                                ToastUtil.showToast(bean.getMsg());

                            }
                        } catch (Exception e) {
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
                map.put("service", "Elife.ElifechangeTC");
                map.put("province_id", province_id);
                map.put("city_id", city_id);
                // The token is computed from the map once service, province_id and city_id are in
                // it; a parameter added after this line would not be passed into that calculation.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog();
        // Tagging with this activity lets a Volley cancelAll with this activity as the tag find
        // the request.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    private void initView() {
        ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getPaymentType(); // 获取缴费类型
            }
        });

        ptr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 列表条目的点击事件
                // Positions run one ahead of the list index, so a tap on the first row posts
                // list.get(0) before the screen closes.
                EventBus.getDefault().post(list.get(position - 1));
                finish();
            }
        });
    }
}
