/*
 * Loads the cities of the province whose id the launching screen passes as "province_id", and lets
 * the user pick one. onCreate reads that id, builds the list in initView, then calls getProvince,
 * which sends the id with service "Elife.Elifechange" and fills the adapter with the city list
 * from the reply. Pull-to-refresh repeats the same request. A tapped city is posted on the default
 * EventBus and the screen finishes.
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
import com.google.gson.JsonParseException;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ChoseCityAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ChoseCityBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市
 */
public class ChoseCityActivity extends BaseActivity {
    private PullToRefreshListView ptr_listview;
    private ChoseCityAdapter adapter;
    /**
     * Starts empty and is replaced by the server's city list on each successful response; item
     * clicks index into it.
     */
    private List<ChoseCityBean.DataBean.ContentBean.CityBean> list = new ArrayList<>();
    private String province_id = "";
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choseprovoince);
        setTitleWithBack(getString(R.string.select_city));
        intent = getIntent();
        // Stays null if the extra is missing, and is then put into the request as is.
        province_id = intent.getStringExtra("province_id");

        initView();
        getProvince(); // 获取挂网城市列表
    }

    /**
     * Shows the progress dialog and queues a POST. Both listeners dismiss the dialog and stop the
     * refresh animation before checking anything else.
     */
    private void getProvince() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "https://api.payment.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {

                        super.onResponse(s);
                        dismissProgressDialog();
                        ptr_listview.onRefreshComplete();
                        if (s == null || s.isEmpty()) {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                            return;
                        }

                        ChoseCityBean bean;
                        // Only JsonParseException is caught. It is turned into a null bean, so one
                        // null check below covers both a parse failure and a reply that parses to
                        // null.
                        try {
                            bean = new Gson().fromJson(s, ChoseCityBean.class);
                        } catch (JsonParseException e) {
                            bean = null;
                        }
                        if (bean == null) {
                            ToastUtil.showToast(getString(R.string.data_error));
                            return;
                        }

                        // ret 200 marks success; any other value shows the server's msg and keeps
                        // the current list.
                        if (bean.getRet() == 200) {
                            // Missing data or content levels show a data error instead of reaching
                            // getCity, and the list shown so far is kept.
                            if (bean.getData() == null || bean.getData().getContent() == null) {
                                ToastUtil.showToast(getString(R.string.data_error));
                                return;
                            }
                            list = bean.getData().getContent().getCity();
                            adapter.setList(list);

                        } else {

                            ToastUtil.showToast(bean.getMsg());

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
                // The province screen sends this same service with no province_id, so the presence
                // of province_id is what makes the reply a city list.
                map.put("service", "Elife.Elifechange");
                map.put("province_id", province_id);

                // The token is computed from the map after service and province_id are in it; any
                // parameter added after this line is not passed into that calculation.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog();
        // Tagging with this activity groups the request under it, so a Volley cancelAll with this
        // activity as the tag would drop it.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    private void initView() {
        ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new ChoseCityAdapter(this);
        ptr_listview.setAdapter(adapter);
        ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getProvince(); // 获取挂网城市列表
            }
        });

        ptr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is the first city, so the tapped position minus one indexes the list.
                EventBus.getDefault().post(list.get(position - 1));
                finish();
            }
        });

    }
}
