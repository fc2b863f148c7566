/*
 * Loads the province list (service "Elife.Elifechange" with no other parameter) into a
 * pull-to-refresh list. A tap posts the chosen province on the default EventBus, starts
 * ChoseCityActivity with that province's id, then finishes, so the city screen takes this screen's
 * place. onCreate runs initView, then initDate, which attaches the adapter to the view found
 * there, then getProvince, whose reply writes into that adapter.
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
import com.pellelix.hzb.adapters.ChoseProvinceAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ChoseProvinceBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 自动缴费
 */
public class ChoseProvinceActivity extends BaseActivity {
    private PullToRefreshListView ptr_listview;
    private ChoseProvinceAdapter adapter;
    /**
     * Null until the first successful response; each later success replaces it, and clicks index
     * into it.
     */
    private List<ChoseProvinceBean.DataBean.ContentBean.ProvinceBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choseprovoince);
        setTitleWithBack(getString(R.string.select_provinces)); // 选择省份
        initView();
        initDate();
        getProvince(); // 更新省份列表

    }



    private void initDate() {
        adapter = new ChoseProvinceAdapter(this);
        ptr_listview.setAdapter(adapter);
    }



    private void initView() {
        ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getProvince();
            }
        });

        ptr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The province is posted before the city screen starts, so listeners get it even
                // though this screen finishes right after. Both the post and the extra use the
                // same index, position minus one.
                EventBus.getDefault().post(list.get(position - 1));
                Intent intent = new Intent(ChoseProvinceActivity.this, ChoseCityActivity.class);
                // ChoseCityActivity reads this under "province_id" and sends it with its city
                // request.
                intent.putExtra("province_id", list.get(position - 1).getProvinceId());
                startActivity(intent);
                // Finishing here means going back from the city screen skips the province list.
                finish();
            }
        });

    }

    /**
     * Shows the progress dialog and queues a tagged POST. Both listeners dismiss the dialog and
     * end the pull animation before handling the reply.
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
                        try {
                            ChoseProvinceBean bean = new Gson().fromJson(s,ChoseProvinceBean.class);

                            // ret 200 marks success; any other value shows the server's msg, and
                            // the previous list stays.
                            if (bean.getRet() == 200) {
                                list = bean.getData().getContent().getProvince();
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
                map.put("service", "Elife.Elifechange");
                // Only service is put before the token, so the token is computed from a map
                // holding just that entry and whatever BaseParamsMap starts with.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog();
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }
}
