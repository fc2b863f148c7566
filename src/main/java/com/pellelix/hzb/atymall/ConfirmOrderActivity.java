/*
 * Shows the checkout content passed in the launching Intent and lets the user change the receiver
 * address, the red packet and the shipping option of each goods entry, then hands everything to
 * PMActivity for payment. The address and red packet pickers report back through onActivityResult.
 * Each change posts a Flow.change request to the same endpoint, and a 200 ret leads to
 * resetData2View, which rewrites the totals and refreshes each entry's shipping list through
 * DealShipDataAsyncTask. transferMap, keyed by the index of an entry in dataContent.getGoods(), is
 * the shared record of chosen shipping, which the requests and commitToPay serialize through
 * getTransfer_id. Region names in the address line come from a local xUtils SQLite table opened in
 * initViews.
 */
package com.pellelix.hzb.atymall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.pellelix.hzb.adapters.ConfirmOrderListAdapter;
import com.pellelix.hzb.base.BaseActivityForAdjustResize;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.FlowChangeBean;
import com.pellelix.hzb.bean.FlowCheckOutBean;
import com.pellelix.hzb.bean.MyRedPacketsListBean;
import com.pellelix.hzb.bean.ReceiptAddressBean;
import com.pellelix.hzb.bean.RegionDbBean;
import com.pellelix.hzb.listeners.ItemViewClickListener;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.MaxHListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认支付订单activity
 */
public class ConfirmOrderActivity extends BaseActivityForAdjustResize implements View.OnClickListener {
    private LinearLayout addressLayout;
    private LinearLayout chooseHongBaoLayout;
    private LinearLayout addAddressLayout;
    private TextView customerNameView;
    private TextView customerPhone;
    private TextView customerAddressView;
    private TextView hongBaoValueView;
    /**
     * One row per entry of dataContent.getGoods(); a row click reports its position, which is also
     * that entry's key in transferMap.
     */
    private MaxHListView goodListView;
    private TextView goodCountView;
    private TextView confirmPayView;
    /**
     * Opened in initViews on pellelix.db inside the app's own cache directory; only
     * findAddressDetail queries it, for region names by region_id.
     */
    private DbUtils dbUtils;
    /**
     * Checkout content for the whole page: taken from the Intent extra "data", replaced wholesale
     * by getConfirmData and patched in place by Flow.change responses. setDataToView and the loop
     * in initViews handle it being null; the other methods dereference it directly.
     */
    private FlowCheckOutBean.Content dataContent;
    /**
     * Row adapter for the goods entries; commitToPay reads each entry's notice back from the list
     * held here.
     */
    private ConfirmOrderListAdapter adapter;
    //记录商品不同的运费方式
    private Map<Integer, FlowCheckOutBean.Shipping> transferMap;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // initViews must run first because setListeners attaches to the views it looks up.
        initViews();
        setListeners();
    }

    /**
     * Opens the region database, reads the checkout content, binds the views, then preselects the
     * first shipping option of every entry that has one. The preselection is local only: no
     * Flow.change is sent, so the totals shown are the ones that came with the Intent.
     */
    private void initViews(){
        String path = StorageUtils.getOwnCacheDirectory(this, "/pellelix/mall/db/", true).getAbsolutePath();
        dbUtils = DbUtils.create(this, path, "pellelix.db");
        dataContent = (FlowCheckOutBean.Content) getIntent().getSerializableExtra("data");
        // Key is an entry index in dataContent.getGoods(), value the shipping chosen for it; an
        // entry without a key has no shipping chosen, which commitToPay refuses.
        transferMap = new HashMap<>();
        setTitleWithBack(getString(R.string.confirm_to_pay));
        addressLayout = (LinearLayout)findViewById(R.id.ll_confirm_order_addr_layout);
        addAddressLayout = (LinearLayout)findViewById(R.id.ll_add_new_address);
        chooseHongBaoLayout = (LinearLayout)findViewById(R.id.ll_choose_hongbao_layout);
        customerNameView = (TextView)findViewById(R.id.tv_confirm_order_receiver_name);
        customerPhone = (TextView)findViewById(R.id.tv_confirm_order_receiver_phone);
        customerAddressView = (TextView)findViewById(R.id.tv_confirm_order_receiver_address);
        hongBaoValueView = (TextView)findViewById(R.id.tv_hongbao_value);
        goodListView = (MaxHListView)findViewById(R.id.order_good_list);
        goodCountView = (TextView)findViewById(R.id.tv_good_count_text);
        confirmPayView = (TextView)findViewById(R.id.tv_confirm_to_pay);
        adapter = new ConfirmOrderListAdapter(this);
        // The dialog gets the shipping list stored on the entry at click time, which
        // DealShipDataAsyncTask may have replaced after a Flow.change.
        adapter.setItemViewClickListener(new ItemViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                popChooseShippingDialog(position, dataContent.getGoods().get(position).getShipping_list());
            }
        });
        goodListView.setAdapter(adapter);
        setDataToView(dataContent);
        // Example: entries whose shipping lists are [A, B], [] and [C] give transferMap {0: A, 2:
        // C}; entry 1 stays unchosen, so commitToPay shows transfer_not_choose.
        if(dataContent != null && dataContent.getGoods() != null){
            for(int i=0; i < dataContent.getGoods().size(); i++){
                if(dataContent.getGoods().get(i) != null && dataContent.getGoods().get(i).getShipping_list() != null && dataContent.getGoods().get(i).getShipping_list().size() >= 1){
                    dataContent.getGoods().get(i).setChoosedShipping(dataContent.getGoods().get(i).getShipping_list().get(0));
                    transferMap.put(i, dataContent.getGoods().get(i).getShipping_list().get(0));
                }
            }
        }
    }

    private void setListeners(){
        confirmPayView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        chooseHongBaoLayout.setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);


    }

    /**
     * Renders address block, red packet row, goods list and totals; a null content only shows a
     * data_error toast and leaves the views as laid out. With an address it also seeds address_id
     * and choosedAddress, so later Flow.change requests and the address picker start from the
     * current selection.
     */
    private void setDataToView(FlowCheckOutBean.Content data){
        if(data == null){
            ToastUtil.showToast(this, getString(R.string.data_error));
        }else{
            if(data.getAddress() == null){
                addAddressLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
            }else{
                addAddressLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                customerNameView.setText(data.getAddress().getConsignee());
                customerPhone.setText(data.getAddress().getMobile());
                String address = findAddressDetail(data.getAddress());
                address += data.getAddress().getAddress();
                customerAddressView.setText(getString(R.string.receive_address, address));
                address_id = data.getAddress().getAddress_id();
                choosedAddress = dataContent.getAddress();
            }
            //检测红包
            if(data.getBonus() == null || data.getBonus().size() == 0) {
                // The row is visible in both branches; only the empty case sets its text here,
                // otherwise the text changes only when resetData2View runs after a Flow.change.
                chooseHongBaoLayout.setVisibility(View.VISIBLE);
                hongBaoValueView.setText("没有可用的红包");
            }else{
                chooseHongBaoLayout.setVisibility(View.VISIBLE);
            }
            adapter.setGoodSupplierList(data.getGoods());
            // pay_money_confirm takes the formatted goods price and shipping fee; the text stays
            // unchanged when allInfo is missing.
            if(data.getAllInfo() != null) {
                goodCountView.setText(getString(R.string.pay_money_confirm, data.getAllInfo().getGoods_price_formated(), data.getAllInfo().getShipping_fee_formated()));
            }
        }
    }
    //获取订单的确认信息
    private void getConfirmData(){
        // Posts Flow.checkout and, on a 200 ret, replaces dataContent and the adapter's list, then
        // fires one Flow.change per entry with its first shipping option, e.g. three entries with
        // shipping lists send three requests. On every other outcome (no goods, non-200 ret, parse
        // failure, network error) the progress dialog is closed here directly.
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.mall.example/Public/supp/",new BaseResponseListener(){
            @Override
            public void onResponse(String s){
                super.onResponse(s);
                try{
                    FlowCheckOutBean bean = new Gson().fromJson(s, FlowCheckOutBean.class);
                    if(bean.getRet() == 200){
                        dataContent = bean.getData().getContent();
                        if(dataContent != null && dataContent.getGoods() != null){
                            adapter.setGoodSupplierList(dataContent.getGoods());
                            //进度框由changeOrderFeeByTransfer的返回关闭
                            for(int i=0; i < dataContent.getGoods().size(); i++){
                                if(dataContent.getGoods().get(i) != null && dataContent.getGoods().get(i).getShipping_list() != null && dataContent.getGoods().get(i).getShipping_list().size() >= 1){
                                    // changeOrderFeeByTransfer stores each choice in transferMap
                                    // before queuing, so later requests in this loop see the
                                    // earlier entries' choices.
                                    changeOrderFeeByTransfer(i, 0, dataContent.getGoods().get(i).getShipping_list());
                                }
                            }
                        }else{
                            dismissProgressDialog();
                        }
                    }else{
                        dismissProgressDialog();
                        ToastUtil.showToast(ConfirmOrderActivity.this, bean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    dismissProgressDialog();
                    ToastUtil.showToast(ConfirmOrderActivity.this, getString(R.string.data_error));
                }
            }
        },new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError){
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        },this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Flow.checkout");
                LogUtils.i("Flow.checkout params is " + params.toString());
                // token goes in last and is computed from the map as it stands, so it covers
                // service and the base parameters from super.getParams() but not itself.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(ConfirmOrderActivity.this).add(stringRequest);
    }

    /**
     * Builds the region part of an address from the local region table: province, city and
     * district names looked up by region_id, each skipped when no row matches. When province and
     * city resolve to the same name it is written once with the city suffix, e.g. "X" and "X" give
     * "X" plus city, while "X" and "Y" give "X" plus province then "Y" plus city, followed by the
     * district name in both cases. A DbException stops the lookups and returns what was built so
     * far, possibly an empty string; callers append the street address.
     */
    private String findAddressDetail(ReceiptAddressBean.Content data) {
        StringBuffer sb = new StringBuffer();
        try {
            RegionDbBean dbBean = dbUtils.findFirst(Selector.from(RegionDbBean.class).where("region_id", "=", data.getProvince()));
            String provinceName = null;
            if (dbBean != null) {
                provinceName = dbBean.getRegion_name();
            }

            dbBean = dbUtils.findFirst(Selector.from(RegionDbBean.class).where("region_id", "=", data.getCity()));
            String cityName = null;
            if (dbBean != null) {
                cityName = dbBean.getRegion_name();
            }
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

            dbBean = dbUtils.findFirst(Selector.from(RegionDbBean.class).where("region_id", "=", data.getDistrict()));
            if (dbBean != null) {
                sb.append(dbBean.getRegion_name());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    //运费方式更新期间不弹出选择框
    private boolean canPopTransferDialog = true;
    /**
     * Opens a list dialog of the shipping options for entry location; tapping one calls
     * changeOrderFeeByTransfer with its index. It does nothing while canPopTransferDialog is
     * false, that is from onPreExecute to onPostExecute of DealShipDataAsyncTask, so no pick is
     * made from a list about to be replaced, and it refuses until the checkout content has an
     * address.
     */
    private void popChooseShippingDialog(final int location, final List<FlowCheckOutBean.Shipping> shippings){
        if(!canPopTransferDialog)
            return;
        if(dataContent.getAddress() == null){
            ToastUtil.showToast(this, getString(R.string.no_address_choosed));
            return;
        }
        View dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_listview, null ,false);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView so the custom layout replaces the content AlertDialog
        // installs when first shown.
        dialog.show();
        dialog.setContentView(dialogContent);
        TextView titleView = (TextView)dialogContent.findViewById(R.id.tv_dialog_title);
        titleView.setText(getString(R.string.choose_ship_type));
        ListView listView = (ListView)dialogContent.findViewById(R.id.lv_dialog_list);
        ShippingAdapter shipAdapter = new ShippingAdapter(this);
        shipAdapter.setShipList(shippings);
        listView.setAdapter(shipAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same shippings list the dialog displays, so
                // changeOrderFeeByTransfer reads the option back with shippings.get(position).
                changeOrderFeeByTransfer(location, position, shippings);
                dialog.dismiss();
            }
        });
    }


    /**
     * 获取多件商品不同的运费方式
     * @param shippingMap      key是商品数组list的下标，value是choosedtransfer
     * @return 格式为 suppliers_id,shipping_id|suppliers_id,shipping_id......
     */
    private String getTransfer_id(Map<Integer, FlowCheckOutBean.Shipping> shippingMap){
        // Null or empty input returns null, which callers treat as leaving the shipping parameter
        // out.
        if(shippingMap == null || shippingMap.isEmpty()){
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Each entry is identified by the supplier id of its first goods item. Example: {0:
        // shipping_id "5", 1: shipping_id "7"} with supplier ids "12" and "30" builds
        // "12,5|30,7|"; segment order follows the HashMap's key iteration.
        for(int key : shippingMap.keySet()){
            stringBuffer.append(dataContent.getGoods().get(key).getGoods().get(0).getSuppliers_id()).append(",").append(shippingMap.get(key).getShipping_id()).append("|");
        }
        // Drops the trailing '|'; the map is non-empty here, so at least one segment was written.
        stringBuffer.deleteCharAt(stringBuffer.length()-1);
        String shippingID = stringBuffer.toString();
        return shippingID;
    }

    /**
     * Red packet id sent with Flow.change and passed to PMActivity; it changes only when a red
     * packet request succeeds, becoming null after a successful cancel.
     */
    private String bonus_id = null;
    /**
     * Selected receiver address id: seeded from the checkout address, replaced only after a
     * successful address Flow.change, and cleared when the picker returns no address. commitToPay
     * stops while it is empty.
     */
    private String address_id = null;


    /**
     * Both address rows open ReceiptListActivity in choose mode, but only the existing-address row
     * passes the current choice as "choosed". The red packet row hands over dataContent's bonus
     * list as is, which may be null.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.ll_confirm_order_addr_layout://修改收货地址
                intent.setClass(this, ReceiptListActivity.class);
                intent.putExtra("isChoose", true);
                if(choosedAddress != null){
                    intent.putExtra("choosed", choosedAddress);
                }
                startActivityForResult(intent, CHOOSE_ADDRESS_REQUEST_CODE);
                break;
            case R.id.ll_add_new_address:
                intent.setClass(this, ReceiptListActivity.class);
                intent.putExtra("isChoose", true);
                startActivityForResult(intent, CHOOSE_ADDRESS_REQUEST_CODE);
                break;
            case R.id.tv_confirm_to_pay:
                commitToPay();
                break;
            case R.id.ll_choose_hongbao_layout:
                intent.setClass(this, MyRedPacketsActivity.class);
                intent.putExtra("isChoose", true);
                intent.putExtra("data", dataContent.getBonus());
                startActivityForResult(intent, CHOOSE_HONGBAO_REQUEST_CODE);
                break;
        }
    }

    /**
     * Request codes routed in onActivityResult; the result code (200 or 300) tells what the picker
     * did.
     */
    private final int CHOOSE_ADDRESS_REQUEST_CODE = 1011;
    private final int CHOOSE_HONGBAO_REQUEST_CODE = 2011;
    private final int CHOOSE_TRANSFER_REQUEST_CODE = 3011;

    /**
     * Validates the selection and starts PMActivity with everything needed to place the order; no
     * request is sent here. It stops with a toast when address_id is empty or fewer entries have a
     * shipping choice than there are entries, e.g. three entries with transferMap keys {0, 2}.
     */
    private void commitToPay(){
        if(TextUtils.isEmpty(address_id)){
            ToastUtil.showToast(ConfirmOrderActivity.this, getString(R.string.no_address_choosed));
            return;
        }
        if(transferMap.isEmpty() || transferMap.size() < dataContent.getGoods().size()){
            ToastUtil.showToast(this, getString(R.string.transfer_not_choose));
            return;
        }
        Intent intent = new Intent(this, PMActivity.class);
        String beizhu = "";
        //设置订单备注
        for(int i=0; i < adapter.getGoodSupplierList().size(); i++){
            if(!TextUtils.isEmpty(adapter.getGoodSupplierList().get(i).getNotice()) && !TextUtils.isEmpty(adapter.getGoodSupplierList().get(i).getNotice().trim())){
                beizhu = beizhu + adapter.getGoodSupplierList().get(i).getGoods().get(0).getSuppliers_id() +  "," + adapter.getGoodSupplierList().get(i).getNotice() + "-";
            }
        }
        if(beizhu != null){
            intent.putExtra("beizhu", beizhu.trim());
        }
        // The goods price text is kept in step with the last Flow.change response by
        // resetData2View, as "￥" plus the amount due.
        intent.putExtra("count", dataContent.getAllInfo() != null ? dataContent.getAllInfo().getGoods_price_formated() : null);
        intent.putExtra("title", getString(R.string.alipay_shopping_title));
        intent.putExtra("isPayOrder", false);
        intent.putExtra("selected_address_id", address_id);
        // The size check above makes transferMap non-empty, so getTransfer_id returns a non-null
        // string here.
        intent.putExtra("shipping", getTransfer_id(transferMap));
        if(!TextUtils.isEmpty(bonus_id)){
            intent.putExtra("bonus",bonus_id);
        }
        startActivity(intent);

    }


    /**
     * Last red packet returned by MyRedPacketsActivity; resetData2View shows its amount while it
     * is set.
     */
    private MyRedPacketsListBean.Content choosedHongBao = null;
    /**
     * Address picked in ReceiptListActivity; set before the address Flow.change is sent and put
     * back to dataContent's address when that request fails.
     */
    private ReceiptAddressBean.Content choosedAddress = null;

    /**
     * Applies a successful Flow.change response: red packet text, address block from
     * choosedAddress, totals, then a refresh of each entry's shipping list. The new totals are
     * also written into dataContent.getAllInfo(), which must be non-null here, and commitToPay
     * later reads the price from there.
     */
    private void resetData2View(FlowChangeBean.Content data){

        //红包
        if(choosedHongBao == null) {
            // With no chosen red packet and none available, the text set earlier in setDataToView
            // stays.
            if(dataContent.getBonus() != null && dataContent.getBonus().size() > 0){
                hongBaoValueView.setText(getString(R.string.has_hongbao_avaliable));
            }
        }else{
            hongBaoValueView.setText("-" + choosedHongBao.getType_money());
        }
        //地址
        if(choosedAddress != null) {
            addAddressLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            addressLayout.setFocusableInTouchMode(true);
            addressLayout.setFocusable(true);
            customerNameView.setText(choosedAddress.getConsignee());
            customerPhone.setText(choosedAddress.getMobile());
            String address = findAddressDetail(choosedAddress);
            address += choosedAddress.getAddress();
            customerAddressView.setText(getString(R.string.receive_address, address));
        }else{
            addAddressLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        }
        //更新总额及运费
        goodCountView.setText(getString(R.string.pay_money_confirm, "￥" + data.getNeed(), data.getShipping_fee_formated()));

        dataContent.getAllInfo().setGoods_price_formated("￥" + data.getNeed());
        dataContent.getAllInfo().setShipping_fee_formated(data.getShipping_fee_formated());

        //重置选择运费的方式
        new DealShipDataAsyncTask(data.getShipping_list()).execute();
    }

    /**
     * The background step does nothing, so both the flag changes and resetTransfer run on the main
     * thread, in onPreExecute and in onPostExecute after the empty background step finishes.
     */
    private class DealShipDataAsyncTask extends AsyncTask{
        private List<FlowChangeBean.ShippingList> data;
        public DealShipDataAsyncTask(List<FlowChangeBean.ShippingList> data){
            this.data = data;
        }

        /**
         * Matches each server list to entries whose first goods item has that supplier id and
         * replaces the entry's shipping list; unmatched entries keep their old list.
         * TextUtils.equals also treats two null ids as equal.
         */
        private void resetTransfer(List<FlowChangeBean.ShippingList> data){
            if(data == null || data.size() == 0){
                return;
            }
            for(int i=0; i < data.size(); i++){
                String supplierId = data.get(i).getId();
                for(int j=0; j < dataContent.getGoods().size(); j++){
                    if(TextUtils.equals(dataContent.getGoods().get(j).getGoods().get(0).getSuppliers_id(), supplierId)){
                        dataContent.getGoods().get(j).setShipping_list(data.get(i).getList());

                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            canPopTransferDialog = false;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            resetTransfer(data);
            canPopTransferDialog = true;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }
    }


    /**
     * previous is what transferMap.put returned, so null means the entry had no choice before and
     * its key is removed, e.g. a failed first pick on entry 2 leaves entry 2 unchosen again.
     */
    private void restoreTransfer(int location, FlowCheckOutBean.Shipping previous){
        if(previous == null){
            transferMap.remove(location);
        }else{
            transferMap.put(location, previous);
        }
    }

    //更改运费时获取运费变化接口
    private void changeOrderFeeByTransfer(final int location, final int position, final List<FlowCheckOutBean.Shipping> shippings){
        // put stores the new choice at once and returns the replaced one (null on a first pick),
        // which every failure path hands to restoreTransfer.
        final FlowCheckOutBean.Shipping previousShipping = transferMap.put(location, shippings.get(position));
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.mall.example/Public/supp/",new BaseResponseListener(){
            @Override
            public void onResponse(String s){
                super.onResponse(s);
                // Closed before parsing, so every outcome below has already closed the dialog.
                dismissProgressDialog();
                // applied becomes true once the entry's chosen shipping is set; an exception after
                // that point, in notifyDataSetChanged or resetData2View, keeps the new choice in
                // transferMap, where it matches the entry, and only shows the error toast.
                boolean applied = false;
                try{
                    FlowChangeBean bean = new Gson().fromJson(s, FlowChangeBean.class);
                    if(bean.getRet() == 200){
                        dataContent.getGoods().get(location).setChoosedShipping(shippings.get(position));
                        applied = true;
                        adapter.notifyDataSetChanged();
                        resetData2View(bean.getData().getContent());
                    }else{
                        restoreTransfer(location, previousShipping);
                        ToastUtil.showToast(ConfirmOrderActivity.this, bean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(!applied){
                        restoreTransfer(location, previousShipping);
                    }
                    ToastUtil.showToast(ConfirmOrderActivity.this, getString(R.string.data_error));
                }
            }
        },new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError){
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                restoreTransfer(location, previousShipping);
            }
        },this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Flow.change");
                // bonus and selected_address_id are left out while unset.
                if(!TextUtils.isEmpty(bonus_id)){
                    params.put("bonus", bonus_id);
                }
                if(!TextUtils.isEmpty(address_id)){
                    params.put("selected_address_id", address_id);
                }
                //将之前所有的运费方式全部传递回去,传回去的值包括新修改的运费方式
                if(!TextUtils.isEmpty(getTransfer_id(transferMap))){
                    params.put("shipping", getTransfer_id(transferMap));
                }
                LogUtils.i("Flow.change params is " + params.toString());
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }


    //使用或取消红包后重新计算订单费用
    private void changeOrderFeeByHongBao(final String bonus, final String address, final Map<Integer, FlowCheckOutBean.Shipping> shippingMap){
        // A null bonus drops the red packet: the bonus parameter is omitted and a 200 ret stores
        // null into bonus_id; any failure leaves bonus_id at its previous value.
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.mall.example/Public/supp/",new BaseResponseListener(){
            @Override
            public void onResponse(String s){
                super.onResponse(s);
                dismissProgressDialog();
                try{
                    FlowChangeBean bean = new Gson().fromJson(s, FlowChangeBean.class);
                    if(bean.getRet() == 200){
                        //选好了红包
                        bonus_id = bonus;

                        resetData2View(bean.getData().getContent());
                    }else{
                        //没有选择成功红包
                        ToastUtil.showToast(ConfirmOrderActivity.this, bean.getMsg());

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showToast(ConfirmOrderActivity.this, getString(R.string.data_error));
                }
            }
        },new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError){
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        },this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Flow.change");
                //仅在不取消的时候传递值
                if(!TextUtils.isEmpty(bonus)){
                    params.put("bonus", bonus);
                }
                if(!TextUtils.isEmpty(address)){
                    params.put("selected_address_id", address);
                }
                //将之前所有的运费方式全部传递回去
                if(shippingMap != null && !shippingMap.isEmpty()){
                    // shippingMap is the transferMap object itself, so its contents at the time
                    // the request is built are sent.
                    params.put("shipping", getTransfer_id(shippingMap));
                }
                LogUtils.i("Flow.change params is " + params.toString());
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    //更改地址,带动整体变化,运费方式重置为返回列表中的第一种
    private void changeOrderFeeByAddress(final String bonus, final String address){
        // Sends only bonus and the new address, without shipping, and rebuilds every choice from
        // the response's per-supplier lists. Example: suppliers "12" and "30" with a response
        // holding only a non-empty list for "12" give transferMap {0: first option of that list};
        // entry 1 gets no choice, and commitToPay will ask for shipping.
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.mall.example/Public/supp/",new BaseResponseListener(){
            @Override
            public void onResponse(String s){
                super.onResponse(s);
                dismissProgressDialog();
                try{
                    FlowChangeBean bean = new Gson().fromJson(s, FlowChangeBean.class);
                    if(bean.getRet() == 200){
                        //按供应商匹配新的运费方式
                        Map<Integer, FlowCheckOutBean.Shipping> newTransfer = new HashMap<>();
                        List<FlowChangeBean.ShippingList> shipLists = bean.getData().getContent().getShipping_list();
                        if(shipLists != null){
                            for(int i=0; i < dataContent.getGoods().size(); i++){
                                String supplierId = dataContent.getGoods().get(i).getGoods().get(0).getSuppliers_id();
                                for(FlowChangeBean.ShippingList shipList : shipLists){
                                    if(TextUtils.equals(shipList.getId(), supplierId) && shipList.getList() != null && shipList.getList().size() > 0){
                                        newTransfer.put(i, shipList.getList().get(0));
                                    }
                                }
                            }
                        }
                          // Clearing in place keeps the one map object that the other methods, and
                          // any captured shippingMap, refer to.
                          if(transferMap != null){
                              transferMap.clear();
                          }
                        transferMap.putAll(newTransfer);
                        // address_id and the stored address change only on success; the failure
                        // paths instead put choosedAddress back to the stored address.
                        address_id = address;
                        dataContent.setAddress(choosedAddress);
                        //重置运费方式
                        for(int i=0; i < dataContent.getGoods().size(); i++){
                            dataContent.getGoods().get(i).setChoosedShipping(transferMap.get(i));
                        }

                        // With no shipping list on the first entry, the whole checkout is fetched
                        // again; getConfirmData is asynchronous, so the lines below still act on
                        // the current content.
                        if(dataContent.getGoods().get(0).getShipping_list() == null || dataContent.getGoods().get(0).getShipping_list().size() == 0){
                            getConfirmData();
                        }
                        adapter.notifyDataSetChanged();
                        resetData2View(bean.getData().getContent());
                    }else{
                        dismissProgressDialog();
                        choosedAddress = dataContent.getAddress();
                        ToastUtil.showToast(ConfirmOrderActivity.this, bean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    dismissProgressDialog();
                    ToastUtil.showToast(ConfirmOrderActivity.this, getString(R.string.data_error));
                    choosedAddress = dataContent.getAddress();
                }
            }
        },new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError){
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                choosedAddress = dataContent.getAddress();
            }
        },this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Flow.change");
                if(!TextUtils.isEmpty(bonus)){
                    params.put("bonus", bonus);
                }
                if(!TextUtils.isEmpty(address)){
                    params.put("selected_address_id", address);
                }
                LogUtils.i("Flow.change params is " + params.toString());
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("onActivityResult resultcode is " + resultCode + " requestcode is " + requestCode);
        switch (requestCode){
            case CHOOSE_ADDRESS_REQUEST_CODE:
                if(resultCode == 200){
                    // Set before the request so resetData2View can draw it on success; the failure
                    // paths restore it.
                    choosedAddress = (ReceiptAddressBean.Content)data.getSerializableExtra("data");
                    LogUtils.i(" choosedAddress is " + choosedAddress);
                    if(choosedAddress != null){//选择了某一项
                        changeOrderFeeByAddress(bonus_id, choosedAddress.getAddress_id());
                    }else{//没有选中
                        // A 200 with no address clears the selection locally without a request, so
                        // the totals keep the values of the last response.
                        addAddressLayout.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.GONE);
                        choosedAddress = null;
                        address_id = null;
                    }
                }
                break;
            case CHOOSE_HONGBAO_REQUEST_CODE:
                if(resultCode == 200){
                    choosedHongBao = (MyRedPacketsListBean.Content)data.getSerializableExtra("data");
                    if(choosedHongBao != null){
                        // The current address_id and transferMap are sent along so the recomputed
                        // fee keeps the other selections.
                        changeOrderFeeByHongBao(choosedHongBao.getBonus_id(), address_id, transferMap);
                    }
                }else if(resultCode == 300){
                    choosedHongBao = null;
                    changeOrderFeeByHongBao(null, address_id, transferMap);
                }
                break;
        }
    }



    /**
     * Backs the shipping dialog, one row per option showing its name and fee text.
     */
    private class ShippingAdapter extends BaseAdapter{

        private Context context;
        private List<FlowCheckOutBean.Shipping> shipList;
        public ShippingAdapter(Context context){
            this.context = context;
        }
        public List<FlowCheckOutBean.Shipping> getShipList(){
            // Replaces null with an empty list so getCount returns 0 instead of failing;
            // setShipList(null) brings this path back.
            if(shipList == null){
                shipList = new ArrayList<>();
            }
            return shipList;
        }

        public void setShipList(List<FlowCheckOutBean.Shipping> shipList){
            this.shipList = shipList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getShipList().size();
        }

        @Override
        public Object getItem(int position) {
            return getShipList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Fee and name are set from the option's text values without further formatting.
            View view = LayoutInflater.from(context).inflate(R.layout.item_choose_shipping, null, false);
            TextView shipNameView = (TextView)view.findViewById(R.id.tv_choose_shipping_name);
            TextView shipfeeView = (TextView)view.findViewById(R.id.tv_choose_shipping_cost);
            shipfeeView.setText(getShipList().get(position).getShipping_fee());
            shipNameView.setText(getShipList().get(position).getShipping_name());
            return view;
        }
    }
}
