package com.pellelix.hzb.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ChartRoomAdapter;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ChatRoomBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

/**
 * Lists chat rooms fetched from the server in a pull-to-refresh list.
 */
public class FoundFragment extends BaseFragment {
    private ChartRoomAdapter adapter;
    private View  view;
    private PullToRefreshListView ptr_listview;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, layout attributes on the root of fragment_found are not applied.
        view  = inflater.inflate(R.layout.fragment_found, null);
        // Order matters here. The list view must be found before the adapter is attached, and the
        // adapter must exist before getList's reply calls setList.
        initeView();
        initDate();
        getList();
        return view;
    }

    private void getList() {
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST
                , "https://api.example/Public/supp/"
                , new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Stopped first so the pull spinner and the dialog end whatever the reply holds.
                ptr_listview.onRefreshComplete();
                dismissProgressDialog();

                if (null!=response&&!response.isEmpty()){
                    Gson gson = new Gson();
                    ChatRoomBean resultBean = gson.fromJson(response, ChatRoomBean.class);
                    if (resultBean.getRet() == 200) {
                        try {
                            // Guarded so a reply missing data leaves the current list in place.
                            adapter.setList( resultBean.getData().getContent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else {
                        ToastUtil.showToast(resultBean.getMsg());

                    }

                }else {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(),getString(R.string.data_error));

                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                ToastUtil.showToast(getString(R.string.data_error));
                ptr_listview.onRefreshComplete();
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserRongyun.ChatroomList");
                // Computed from the map after service has been put.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog();
        baseStringRequest.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(baseStringRequest);
    }

    private void initDate() {
        adapter = new ChartRoomAdapter(getActivity());
        ptr_listview.setAdapter(adapter);
    }

    private void initeView() {
         ptr_listview = (PullToRefreshListView) this.view.findViewById(R.id.ptr_listview);
        // Only a pull down from the top triggers a reload.
        ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                showProgressDialog();
                getList();
            }
        });
    }


}
