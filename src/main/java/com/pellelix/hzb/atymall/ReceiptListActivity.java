/*
 * Shows the user's shipping addresses and lets them add, edit, delete or mark one as default, or
 * pick one and return it to the caller. Every server call is a Volley POST to the same endpoint,
 * each with a "service" parameter and a token built from the other parameters. getDataByWeb is the
 * hub: it runs at startup, on each resume, on pull-down, and after a successful delete or
 * set-default. The list `tb` and the remembered choice `choosedAddress` are shared by the activity
 * and its inner adapter. Region names come from a local SQLite database opened in initView.
 */
package com.pellelix.hzb.atymall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AllpurposeBean;
import com.pellelix.hzb.bean.ReceiptAddressBean;
import com.pellelix.hzb.bean.RegionDbBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.library.zxing.activity.CaptureActivity;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收货地址列表
 */
public class ReceiptListActivity  extends BaseActivity  implements View.OnClickListener {

    private ImageView iv_common_back;
    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout ll_addadress;

    private AddressListAdapter adapter = null;
    private List<ReceiptAddressBean.Content> tb = null;
    /**
     * The address last chosen or passed in by the caller under "choosed"; each reload replaces it
     * with the matching fresh entry, or clears it when that entry is gone.
     */
    private ReceiptAddressBean.Content choosedAddress = null;

    /**
     * True when started with "isChoose"; only then do row taps and the back key return a result.
     */
    private boolean isChoose = false;
    private boolean choosedInfoUpdate = false;
    private boolean needResult = false;
    private DbUtils dbUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_list);
        if (getIntent().getExtras() != null) {
            needResult = getIntent().getExtras().getBoolean("needResult");
        }
        initView();
        setTitleWithBack(getResources().getString(R.string.mall_manage_address));
    }
     /*
    初始化控件
    */
    protected void initView() {
        // The region database lives in the app's own cache directory; findAddressDetail must not
        // run before dbUtils is set here.
        String path = StorageUtils.getOwnCacheDirectory(this,"/pellelix/mall/db/",true).getAbsolutePath();
        dbUtils = DbUtils.create(this,path,"pellelix.db");
        isChoose = getIntent().getBooleanExtra("isChoose",false);
        choosedAddress = (ReceiptAddressBean.Content)getIntent().getSerializableExtra("choosed");
        iv_common_back = (ImageView)findViewById(R.id.img_comment_back);
        mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.mall_slpull_refresh_list);
        ll_addadress = (LinearLayout)findViewById(R.id.ll_addadress);
        iv_common_back.setVisibility(View.VISIBLE);
        ll_addadress.setVisibility(View.VISIBLE);
        ll_addadress.setOnClickListener(this);
        findViewById(R.id.ll_common_scanf_button).setOnClickListener(this);
        adapter = new AddressListAdapter(this);
        mPullRefreshListView.setAdapter(adapter);
        // Starts as an empty list so getDataByWeb can clear it before the first response arrives.
        tb = new ArrayList<ReceiptAddressBean.Content>();
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                getDataByWeb();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Only pull-down is enabled, so the empty pull-up callback above is never reached.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 选择模式下点击条目返回所选地址
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The offset assumes the pull-to-refresh list counts one row before the data, so a
                // tap reported at position 1 reads tb.get(0).
                int i = position - 1;
                if (isChoose) {
                    choosedAddress = tb.get(i);
                    Intent intent = new Intent();
                    intent.putExtra("data",choosedAddress);
                    // Result code 200 with the address under "data" is what the caller reads;
                    // finish() closes the list right after the pick.
                    setResult(200,intent);
                    finish();
                }
            }
        });
        // onResume also calls getDataByWeb, so a first launch sends this request twice; each call
        // empties the list before it reloads.
        getDataByWeb();
    }

    @Override
    public void onBackPressed() {
        // In choose mode the back key also answers with code 200. The "data" extra is left out
        // when the chosen address was deleted or never set, so the caller can tell that nothing is
        // selected.
        if (isChoose) {
            Intent intent = new Intent();
            if (choosedAddress != null) {
                intent.putExtra("data", choosedAddress);
            }
            setResult(200, intent);
        }
        super.onBackPressed();
    }
    /*
    更新已选地址
     */
    private  void updateChooseAddress(List<ReceiptAddressBean.Content> addressList) {
        // A null choice, a failed load or an empty list all end with no selection. The loop's null
        // check is therefore always true once it is reached.
        if (choosedAddress == null || addressList == null || addressList.size() == 0) {
            choosedAddress = null;
            return;
        }
        for (int i = 0; i < addressList.size(); i++) {
            // Matching is by address_id, not by object, because every reload builds new objects.
            // For example, a chosen id "7" that still appears in the list is swapped for the
            // server's copy, so edits to it reach the caller.
            if (choosedAddress != null && choosedAddress.getAddress_id().equals(addressList.get(i).getAddress_id())) {
                choosedAddress = addressList.get(i);
                return;
            }
        }
        choosedAddress = null;
    }
    /**
     * 查询地址
     */
    private void getDataByWeb() {
        // Clearing first removes the stale rows while the request is in flight; if the request
        // fails, the list stays empty.
        if (tb != null) {
            tb.clear();
            adapter.setDataArray(tb);
        }
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST,"http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                // Both the spinner and the pull-to-refresh header are stopped before parsing, so a
                // parse failure cannot leave them spinning.
                mPullRefreshListView.onRefreshComplete();
                try {
                    ReceiptAddressBean bean = new Gson().fromJson(response,ReceiptAddressBean.class);
                    if (bean.getRet() == 200) {
                        // After a successful load, tb and the adapter hold the same list object,
                        // so the next call's tb.clear() empties the adapter's data too.
                        tb = bean.getData().getContent();
                        adapter.setDataArray(tb);
                        updateChooseAddress(tb);
                    }else{
                        // A non-200 result also drops the remembered choice, so back-press then
                        // returns no "data".
                        updateChooseAddress(null);
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(),bean.getMsg() == null ? "" : bean.getMsg());
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(ReceiptListActivity.this,getString(R.string.data_error));
                }
            }
        },new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mPullRefreshListView.onRefreshComplete();
                dismissProgressDialog();
            }

        },this) {
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Address.getList");
                // The token is computed over the map after every other key is in, so it must stay
                // the last put; a parameter added after it would not be covered.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * Shows one row per address and handles each row's edit, delete and set-default buttons,
     * calling back into the activity for network reloads.
     */
    public class AddressListAdapter extends BaseAdapter {
        private List<ReceiptAddressBean.Content> dataArray = new ArrayList<ReceiptAddressBean.Content>();
        private Context context;

        public AddressListAdapter(Context context) {
            this.context = context;
        }

        /**
         * A null list is swapped for an empty one, so setDataArray(null) gives zero rows instead
         * of a crash in getCount or getItem.
         */
        public List<ReceiptAddressBean.Content> getDataArray() {
            if (dataArray == null) {
                dataArray = new ArrayList<ReceiptAddressBean.Content>();
            }
            return dataArray;
        }

        public void setDataArray(List<ReceiptAddressBean.Content> dataArray) {
            this.dataArray = dataArray;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            LogUtils.i("taskList count is " + getDataArray().size());
            return getDataArray().size();
        }

        @Override
        public Object getItem(int i) {
            return getDataArray().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds the region prefix from three lookups by id in the local region table: province,
         * city, then district. An id with no row is skipped. A DbException keeps whatever was
         * built before it.
         */
        private String findAddressDetail(ReceiptAddressBean.Content data) {
            StringBuffer sb = new StringBuffer();
            try {
                RegionDbBean bean = dbUtils.findFirst(Selector.from(RegionDbBean.class).where("region_id", "=", data.getProvince()));
                String provinceName = null;
                if (bean != null) {
                    provinceName = bean.getRegion_name();
                }

                bean = dbUtils.findFirst(Selector.from(RegionDbBean.class).where("region_id", "=", data.getCity()));
                String cityName = null;
                if (bean != null) {
                    cityName = bean.getRegion_name();
                }
                // When the province and city names are equal, the name is written once with the
                // city suffix. For example, province "A" and city "A" give "A" plus the city
                // string, while "A" and "B" give "A" plus the province suffix, then "B" plus the
                // city suffix.
                if (cityName != null && provinceName != null && cityName.equals(provinceName)) {
                    sb.append(cityName).append(getString(R.string.city));
                } else {
                    if (provinceName != null) {
                        sb.append(provinceName).append(getString(R.string.province));
                    }
                    if (cityName != null) {
                        sb.append(cityName).append(getString(R.string.city));
                    }
                }
                bean = dbUtils.findFirst(Selector.from(RegionDbBean.class).where("region_id", "=", data.getDistrict()));
                if (bean != null) {
                    // The district name is appended without any suffix.
                    sb.append(bean.getRegion_name());
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            return sb.toString();
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mall_address_item, null);
            }
            TextView tv_mall_rl_name = (TextView)convertView.findViewById(R.id.tv_mall_rl_name);
            TextView tv_mall_rl_telphone = (TextView)convertView.findViewById(R.id.tv_mall_rl_telphone);
            TextView tv_mall_rl_address = (TextView)convertView.findViewById(R.id.tv_mall_rl_address);
            ImageView tv_mall_rl_edit = (ImageView)convertView.findViewById(R.id.tv_mall_rl_edit);
            ImageView tv_mall_rl_delect = (ImageView)convertView.findViewById(R.id.tv_mall_rl_delect);
            TextView tv_mall_rl_redmark = (TextView)convertView.findViewById(R.id.tv_mall_rl_redmark);
            TextView tv_mall_rl_daddress = (TextView)convertView.findViewById(R.id.tv_mall_rl_daddress);
            TextView tv_mall_rl_defaultaddress = (TextView)convertView.findViewById(R.id.tv_mall_rl_defaultaddress);
            // The tag is the row position at bind time; views are reused, so it changes as rows
            // scroll.
            convertView.setTag(position);
            // Row 0 is always shown as the default address: red mark and default label shown,
            // set-default button hidden. The else branch must reset all three, or a reused view
            // would keep row 0's look.
            if (position == 0) {
                tv_mall_rl_redmark.setVisibility(View.VISIBLE);
                tv_mall_rl_daddress.setVisibility(View.GONE);
                tv_mall_rl_defaultaddress.setVisibility(View.VISIBLE);
            } else {
                // 复用的视图需恢复非默认地址的状态
                tv_mall_rl_redmark.setVisibility(View.GONE);
                tv_mall_rl_daddress.setVisibility(View.VISIBLE);
                tv_mall_rl_defaultaddress.setVisibility(View.GONE);
            }
            tv_mall_rl_name.setText(getDataArray().get(position).getConsignee());
            tv_mall_rl_telphone.setText(getDataArray().get(position).getMobile());
            // Each bind runs the three region queries on the calling thread, then appends the
            // street address from the server.
            tv_mall_rl_address.setText(findAddressDetail(getDataArray().get(position)) + dataArray.get(position).getAddress());
            tv_mall_rl_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   Intent intent = new Intent(context,AddNewAddressActivity.class);
                    // The edit screen gets the whole entry; onResume reloads the list when the
                    // user comes back.
                    intent.putExtra("data",getDataArray().get(position));
                    context.startActivity(intent);
                }
            });
            tv_mall_rl_delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 makes showDialog ask about deletion and then call dleDataList.
                    showDialog(position,1);
                }
            });
            tv_mall_rl_daddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting a default sends the request right away, without the confirmation
                    // dialog.
                    dlfDataList(dataArray.get(position).getAddress_id());
                }
            });
            return convertView;
        }

        /**
         * Asks the server to delete the address with the given id. On ret 200 it shows the
         * server's content text and reloads the list. Otherwise it shows the server message. Parse
         * errors are only logged.
         */
        private void dleDataList(final String addrest_id) {
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    try {
                        AllpurposeBean bean = new Gson().fromJson(response,AllpurposeBean.class);

                        if (bean.getRet() == 200) {
                            ToastUtil.showToast(context,bean.getData().getContent());
                            getDataByWeb();
                        }  else{
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(),bean.getMsg() == null ? "" : bean.getMsg());
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new BaseErrorListener() {

                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);

                }
            }, null) {
                protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                    Map<String, String> map = super.getParams();
                    map.put("service", "Address.del");
                    map.put("address_id", addrest_id);
                    // As in getDataByWeb, the token is added last so that it covers "service" and
                    // "address_id".
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };
            VolleyUtil.getQueue(ReceiptListActivity.this).add(request);
        }

        /**
         * Type 0 confirms setting a default and any other value confirms a delete. The address id
         * is read from dataArray when OK is pressed, not when the dialog opens, so the position
         * must still be valid then.
         */
        private void showDialog(final int position, final int type) {
            IAlertDialog dialog = new IAlertDialog(ReceiptListActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            dialog.setTitle("提示");
            if (type == 0) {
                dialog.setMessage("是否确认设置这条地址为默认地址");
            } else {
                dialog.setMessage("是否确认删除这条地址");
            }
            dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The dialog is dismissed before the request, so a second OK tap cannot send
                    // it twice.
                    dialogInterface.dismiss();
                    if (type == 0) {
                        dlfDataList(dataArray.get(position).getAddress_id());
                    } else {
                        dleDataList(dataArray.get(position).getAddress_id());
                    }
                }
            });

            dialog.setNegativeOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from the add, edit or
        // scan screens.
        getDataByWeb();
    }

    /**
     * 设置默认地址
     * @param addrest_id
     */
    private void dlfDataList(final String addrest_id) {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    AllpurposeBean bean = new Gson().fromJson(response,AllpurposeBean.class);

                    if (bean.getRet() == 200) {
                        getDataByWeb();
                    } else{
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(),bean.getMsg() == null ? "" : bean.getMsg());
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }

            }
        }, new BaseErrorListener() {

            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);

            }
        }, null) {
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Address.def");
                map.put("address_id", addrest_id);
                // The token covers "service" and "address_id", so it is put after both.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    public void onClick(View v) {
            Intent intent = new Intent();
        switch(v.getId()) {
            // The scan button opens CaptureActivity with no request code, so nothing comes back to
            // this screen.
            case R.id.ll_common_scanf_button:
                intent.setClass(this, CaptureActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_addadress:
                intent.setClass(this, AddNewAddressActivity.class);
                // Request code 100 opens the add screen. This case has no break and falls into
                // default, which only breaks, and the list reloads in onResume.
                startActivityForResult(intent,100);
                default:
                    break;
        }
    }
}
