/*
 * Lists the user's orders from service UserJY.Order in a pull-to-refresh list, ten per page,
 * filtered by type 1 (buy) or 2 (sell). A page-1 response replaces the rows, later pages append,
 * and a failed load steps page back so the same page is asked for again. Tapping a row opens
 * OperateRecodeActivity with that row's bean. When it returns result code 200, the list reloads
 * from page 1. The page, type and dataList fields are shared by the listeners, the request
 * parameters and the adapter.
 */
package com.pellelix.hzb.transaction.fragments;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.UserOrderResultBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.transaction.BaseTFragment;
import com.pellelix.hzb.transaction.activities.OperateRecodeActivity;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 委托列表
 */
public class RecordsOfOrderFragment extends BaseTFragment implements RadioGroup.OnCheckedChangeListener {
    private View view;

    private PullToRefreshListView recodeListView;
    private Context context;
    private MAdapter mAdapter;
    private int page = 1;
    private int type = 1;//1:买入 2:卖出
    private List<String> data = new ArrayList<>();
    /**
     * Shown in place of the list when page 1 returns ret 420.
     */
    private TextView alertText;
    @Override
    public View setContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_recordsoforder, null);
        return view;
    }

    @Override
    public void initViews() {
        alertText = (TextView) findViewById(R.id.alertText);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_my_trade);
        rg.setOnCheckedChangeListener(this);
        // Uses the view saved by setContentView, so that method must have run first.
        recodeListView = (PullToRefreshListView) view.findViewById(R.id.recodeListView);
        recodeListView.setMode(PullToRefreshBase.Mode.BOTH);
        recodeListView.setOnRefreshListener(onRefreshListener);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Sets the list height to 1/2 + 1/10 of the screen height with integer division: 1920 px
        // gives 960 + 192 = 1152 px.
        int height = displayMetrics.heightPixels / 2 + displayMetrics.heightPixels / 10;
        LinearLayout.LayoutParams layoutLParams = (LinearLayout.LayoutParams) recodeListView.getLayoutParams();
        layoutLParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutLParams.height = height;
        recodeListView.setLayoutParams(layoutLParams);
        mAdapter = new MAdapter();
        recodeListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        recodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean comes from the row's tag, which getView sets after filling the row.
                UserOrderResultBean.DataBean.ContentBean bean = (UserOrderResultBean.DataBean.ContentBean) view.getTag();
                Intent toOperateRecodeActivity = new Intent(context, OperateRecodeActivity.class);
                // The bean goes in as an intent extra, so its type must be Serializable or
                // Parcelable.
                toOperateRecodeActivity.putExtra("bean", bean);
                // Request code 200; onActivityResult reacts to result code 200 instead.
                startActivityForResult(toOperateRecodeActivity, 200);
            }
        });
    }

    @Override
    public void initData() {
        getRecodeData();
    }

    /**
     * Posts the current type and page; the listeners below update dataList and page.
     */
    public void getRecodeData() {
        showProgressDialog();
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                dismissProgressDialog();
                try {
                    Gson gson = new Gson();
                    UserOrderResultBean resultBean = gson.fromJson(response, UserOrderResultBean.class);
                    if (resultBean.getRet() == 200) {
                        if (page == 1) {//第一页的话 清空list 否则的话 追加数据
                            getDataList().clear();
                            getDataList().addAll(resultBean.getData().getContent());
                        } else {
                            getDataList().addAll(resultBean.getData().getContent());
                        }
                        alertText.setVisibility(View.GONE);
                        recodeListView.setVisibility(View.VISIBLE);
                    } else if (resultBean.getRet() == 420 && page == 1) {
                        getDataList().clear();
                        alertText.setVisibility(View.VISIBLE);
                        recodeListView.setVisibility(View.GONE);
                    } else {
                        // Undoes a pull-up's increment: page 4 becomes 3, and page 1 stays 1.
                        page = page - 1 >= 1 ? page - 1 : 1;
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), resultBean.getMsg() == null ? "" : resultBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    page = page - 1 >= 1 ? page - 1 : 1;
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), "数据加载失败");
                } finally {
                    mAdapter.notifyDataSetChanged();
                    recodeListView.onRefreshComplete();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A network error leaves the rows as they were; only the indicator, the dialog and
                // the page number are reset.
                recodeListView.onRefreshComplete();
                dismissProgressDialog();
                page = page - 1 >= 1 ? page - 1 : 1;
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mapOrder = super.getParams();
                mapOrder.put("service", "UserJY.Order");
                mapOrder.put("type", type + "");
                mapOrder.put("page_now", page + "");
                mapOrder.put("page_size", "10");
                // The token is added last because it is computed from the map built so far.
                mapOrder.put("token", UtilFunction.getInstance().calParamsMD5(mapOrder));
                return mapOrder;
            }
        };
        VolleyUtil.getQueue(context).add(stringRequest);

    }
    /**
     * Created lazily on the first getDataList call, so every reader goes through that method.
     */
    private List<UserOrderResultBean.DataBean.ContentBean> dataList;
    public List<UserOrderResultBean.DataBean.ContentBean> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public void setDataList(List<UserOrderResultBean.DataBean.ContentBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Clearing first makes the page-1 response replace the rows instead of appending.
            page = 1;
            getDataList().clear();
            mAdapter.notifyDataSetChanged();
            getRecodeData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Raised before the request; both listeners step it back on failure.
            page = page + 1;
            getRecodeData();
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The rows are cleared, but the screen refreshes only when the response's finally block
        // notifies the adapter.
        switch (checkedId) {
            case R.id.rb_buy:
                type = 1;
                page = 1;
                getDataList().clear();
                getRecodeData();
                break;
            case R.id.rb_sell:
                type = 2;
                page = 1;
                getDataList().clear();
                getRecodeData();
                break;
        }
    }

    /**
     * Reads its count and items from getDataList on every call, so it reflects the list after each
     * notify.
     */
    public class MAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getDataList().size();
        }

        @Override
        public Object getItem(int position) {
            return getDataList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call.
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_recordsoforder_item, null, false);
            UserOrderResultBean.DataBean.ContentBean listBean = getDataList().get(position);
            if (view.getTag() != null)
                listBean = (UserOrderResultBean.DataBean.ContentBean) view.getTag();
            TextView creat_time = (TextView) view.findViewById(R.id.creat_time);
            TextView creat_time_s = (TextView) view.findViewById(R.id.creat_time_s);
            TextView trans_id = (TextView) view.findViewById(R.id.trans_id);
            TextView price = (TextView) view.findViewById(R.id.price);
            TextView point_num = (TextView) view.findViewById(R.id.point_num);
            try {
                // A creat_time without a space makes shuzu[1] throw. The catch then leaves
                // trans_id, price, point_num and the tag unset.
                String[] shuzu = listBean.getCreat_time().split(" ");
                creat_time.setText("" + shuzu[0]);
                creat_time_s.setText("" + shuzu[1]);
                trans_id.setText("" + listBean.getTrans_id());
                price.setText("" + listBean.getPrice());
                point_num.setText("" + listBean.getPoint_num());
                view.setTag(listBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 reloads from page 1. The page-1 response then clears and replaces the
        // rows, so the old rows stay visible until it arrives.
        if (resultCode == 200) {
            //上一步操作后，刷新列表
            page = 1;
            getRecodeData();
        }
    }
}
