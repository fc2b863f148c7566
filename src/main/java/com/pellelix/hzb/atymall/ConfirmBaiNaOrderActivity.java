/*
 * Shows a checkout screen for one goods item. It posts the goods, spec, quantity and the current
 * address, shipping and package choices to a checkout service, then renders the returned address,
 * goods, package list and shipping options. Picking an address from the receipt list, a shipping
 * option from a dialog or a package row each updates a shared field and calls initData again, so
 * the screen is rebuilt from the server's answer rather than edited locally. initData also runs on
 * every onResume. Paying hands the current selections to PMActivity, and the rule link opens a
 * fetched help URL in a WebViewActivity.
 */
package com.pellelix.hzb.atymall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.adapters.ConfirmOrderListAdapter;
import com.pellelix.hzb.base.BaseActivityForAdjustResize;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.BaiNaCheckOrderBean;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.FlowCheckOutBean;
import com.pellelix.hzb.bean.ReceiptAddressBean;
import com.pellelix.hzb.bean.RegionDbBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;
import com.pellelix.hzb.view.MaxHListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfirmBaiNaOrderActivity extends BaseActivityForAdjustResize implements View.OnClickListener {

    /**
     * Request code used when opening ReceiptListActivity for an address pick, and matched again in
     * onActivityResult.
     */
    private final int CHOOSE_ADDRESS_REQUEST_CODE = 1011;
    private final int CHOOSE_HONGBAO_REQUEST_CODE = 2011;
    private final int CHOOSE_TRANSFER_REQUEST_CODE = 3011;
    /**
     * Goods id, spec text and quantity come from the starting intent's extras. shipping_id holds
     * the chosen shipping option, and an empty value means none is chosen yet.
     */
    String good_id;
    String speText;
    String number;
    String shipping_id;
    private ImageView iv_item_orderlist_good_img;
    private TextView tv_confirm_order_receiver_name, tv_confirm_order_receiver_address,
            tv_confirm_order_receiver_phone, tv_confirm_shop_name, tv_item_orderlist_goodname, tv_confirm_good_specification, tv_confirm_good_price, tv_transfer_company_name, tv_confirm_to_pay;

    private LinearLayout ll_add_new_address, ll_confirm_order_addr_layout;

    /**
     * Content of the latest successful checkout response. Each reload replaces it, and every
     * handler reads the current one.
     */
    private BaiNaCheckOrderBean.DataBean.ContentBean dataContentBean;
    private BaiNaCheckOrderBean.DataBean.ContentBean.AddressBean addressBean;
    private TextView tv_good_count_text;
    private DbUtils dbUtils;
    private MaxHListView goodListView;
    private ConfirmOrderListAdapter adapter;
    private EditText beizhuET;
    private IAlertDialog dialog;
    private DisplayImageOptions options;
    private Map<Integer, FlowCheckOutBean.Shipping> transferMap;
    /**
     * Shipping fee shown in the total line. It starts at zero and is set from the first shipping
     * option or the user's pick.
     */
    String shipping_fee = "￥0.00";
    private TextView guize;
    private LinearLayout taocanlayout;
    private MaxHListView taocanListView;
    /**
     * Chosen package id. It stays empty until TaoCanAdapter renders or taps a row, and is then
     * sent with every checkout request and with the pay intent.
     */
    String packagess_id;
    private TaoCanAdapter taoCanAdapter;
    /**
     * Stays null until a response carries an address or the user picks one in ReceiptListActivity,
     * and is sent as address_id when not empty.
     */
    private String address_id = null;
    /**
     * True only until the first initViewData call, which decides how the total line is filled.
     */
    private boolean isInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_bainaorder);
        setTitleWithBack(getString(R.string.confirm_to_pay));
        // The region database lives in the app's own cache directory. findAddressDetail reads
        // province, city and district names from it.
        String sdRoot = StorageUtils.getOwnCacheDirectory(this, "/pellelix/mall/db/",true).getAbsolutePath();
        dbUtils = DbUtils.create(this, sdRoot, "pellelix.db");
        // The extras are cast to String, so callers must pass these three keys as strings. Without
        // extras the fields stay null and goods_id is sent as an empty string.
        if (getIntent().getExtras() != null) {
            good_id = (String) getIntent().getExtras().get("goods_id");
            speText = (String) getIntent().getExtras().get("goods_spec");
            number = (String) getIntent().getExtras().get("number");

        }
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.square_default_loaderror_image)
                .showImageOnFail(R.drawable.square_default_loaderror_image)
                .showImageOnLoading(R.drawable.square_default_loadding_image)
                .build();
        tv_confirm_order_receiver_name = (TextView) findViewById(R.id.tv_confirm_order_receiver_name);
        tv_confirm_order_receiver_address = (TextView) findViewById(R.id.tv_confirm_order_receiver_address);
        tv_confirm_order_receiver_phone = (TextView) findViewById(R.id.tv_confirm_order_receiver_phone);
        tv_confirm_shop_name = (TextView) findViewById(R.id.tv_confirm_shop_name);
        tv_item_orderlist_goodname = (TextView) findViewById(R.id.tv_item_orderlist_goodname);
        tv_confirm_good_specification = (TextView) findViewById(R.id.tv_confirm_good_specification);
        tv_confirm_good_price = (TextView) findViewById(R.id.tv_confirm_good_price);
        tv_transfer_company_name = (TextView) findViewById(R.id.tv_transfer_company_name);
        iv_item_orderlist_good_img = (ImageView) findViewById(R.id.iv_item_orderlist_good_img);
        ll_confirm_order_addr_layout = (LinearLayout) findViewById(R.id.ll_confirm_order_addr_layout);
        ll_add_new_address = (LinearLayout) findViewById(R.id.ll_add_new_address);
        taocanlayout = (LinearLayout) findViewById(R.id.taocanlayout);
        taocanListView = (MaxHListView) findViewById(R.id.taocanListView);
        tv_good_count_text = (TextView) findViewById(R.id.tv_good_count_text);
        tv_confirm_to_pay = (TextView) findViewById(R.id.tv_confirm_to_pay);
        guize = (TextView) findViewById(R.id.guize);
        ll_add_new_address = (LinearLayout) findViewById(R.id.ll_add_new_address);
        ll_confirm_order_addr_layout = (LinearLayout) findViewById(R.id.ll_confirm_order_addr_layout);
        beizhuET = (EditText) findViewById(R.id.et_confirmorder_leavemsg);
    }

    @Override
    protected void onResume() {
        // Reloading here means returning from AddNewAddressActivity or PMActivity refetches
        // checkout data and shows any newly added address.
        super.onResume();
        initData();
    }

    private void initData() {
        // The progress dialog is dismissed on both the success and the error path of this request.
        showProgressDialog(null);
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "https://api.mall.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        dismissProgressDialog();
                        try {
                            // A reply that can't be parsed, or one whose data is missing, throws
                            // inside this try and ends in the data_error toast.
                            BaiNaCheckOrderBean baseBean = new Gson().fromJson(s, BaiNaCheckOrderBean.class);
                            if (baseBean.getRet() == 200) {
                                dataContentBean = baseBean.getData().getContent();
                                initViewData();
                            } else if (baseBean.getRet() == 434) {
                                alertDialog(baseBean.getMsg());
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), baseBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                        }

                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors only close the progress dialog, so the screen keeps whatever it
                // last showed.
                super.onErrorResponse(volleyError);
                dismissProgressDialog();

            }
        }, ConfirmBaiNaOrderActivity.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Optional parameters are added only when non-empty, so an unpicked address,
                // shipping option or package is left out and the server chooses.
                Map<String, String> p = super.getParams();
                p.put("service", "FreeFlow.FreeCheckout");
                p.put("goods_id", good_id == null ? "" : good_id);
                if (!TextUtils.isEmpty(speText)) {
                    p.put("goods_spec", speText);
                }
                if (!TextUtils.isEmpty(number)) {
                    p.put("number", number);
                }
                if (!TextUtils.isEmpty(address_id)) {
                    p.put("address_id", address_id);
                }
                if (!TextUtils.isEmpty(shipping_id)) {
                    p.put("shipping_id", shipping_id);
                }
                if (!TextUtils.isEmpty(packagess_id)) {
                    p.put("packagess_id", packagess_id);
                }
                // The token is computed from the map as built so far, so it must stay the last
                // entry put. Any parameter added after it would not be covered.
                p.put("token", UtilFunction.getInstance().calParamsMD5(p));

                return p;
            }

        };
        VolleyUtil.getQueue(UtilFunction.getInstance().getContext()).add(baseStringRequest);
    }

    /**
     * Used when the checkout reply needs an address first. It shows the add-address row, hides the
     * address card and opens a dialog that goes to AddNewAddressActivity or, on cancel, finishes
     * the screen.
     */
    private void alertDialog(String msg) {
        ll_add_new_address.setVisibility(View.VISIBLE);
        ll_add_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfirmBaiNaOrderActivity.this, AddNewAddressActivity.class);
                startActivity(intent);

            }
        });
        ll_confirm_order_addr_layout.setVisibility(View.GONE);
        dialog = new IAlertDialog(this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
        dialog.setMessage(msg);
        dialog.setPositiveMsg(getString(R.string.mall_manage_newaddress));
        dialog.setNegativeMsg(getString(R.string.cancel));
        dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface idialog, int which) {
                Intent intent = new Intent(ConfirmBaiNaOrderActivity.this, AddNewAddressActivity.class);
                startActivity(intent);
            }
        });
        dialog.setNegativeOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface idialog, int which) {
                finish();
            }
        });
        dialog.show();
        // Because the dialog is cancelable, tapping outside or Back only closes it. The activity
        // stays open with the add-address row visible.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

    }

    //填充里面需要显示的十几个展示项
    private void initViewData() {
        // Listeners are attached again on every reload. The shipping label's listener is removed
        // further down when only one option exists, so that step must come after this one.
        ll_confirm_order_addr_layout.setOnClickListener(this);
        ll_add_new_address.setOnClickListener(this);
        tv_transfer_company_name.setOnClickListener(this);
        tv_confirm_to_pay.setOnClickListener(this);
        guize.setOnClickListener(this);
        // The address card reflects only the latest response. A null address switches back to the
        // add-address row but leaves address_id and addressBean as they were.
        if (dataContentBean.getAddress() == null) {
            ll_add_new_address.setVisibility(View.VISIBLE);
            ll_confirm_order_addr_layout.setVisibility(View.GONE);
        } else {
            ll_add_new_address.setVisibility(View.GONE);
            ll_confirm_order_addr_layout.setVisibility(View.VISIBLE);
            tv_confirm_order_receiver_name.setText(dataContentBean.getAddress().getConsignee());
            tv_confirm_order_receiver_phone.setText(dataContentBean.getAddress().getMobile() + "");
            // The region names from the local database come first and the street address is
            // appended after them.
            String addressStr = findAddressDetail(dataContentBean.getAddress());
            addressStr += dataContentBean.getAddress().getAddress();
            tv_confirm_order_receiver_address.setText(getString(R.string.receive_address, addressStr));
            address_id = dataContentBean.getAddress().getAddress_id();
            addressBean = dataContentBean.getAddress();
        }
        tv_confirm_shop_name.setText("" + dataContentBean.getGoods().getSuppliers_name());
        ImageLoader.getInstance().displayImage(dataContentBean.getGoods().getGoods_thumb(), iv_item_orderlist_good_img, options);
        tv_item_orderlist_goodname.setText(dataContentBean.getGoods().getGoods_name());
        tv_confirm_good_specification.setText(dataContentBean.getGoods().getGoods_attr());
        tv_confirm_good_price.setText("￥" + dataContentBean.getGoods().getGoods_price());
        // On the first load the total is taken from the first package and stored back into the
        // content bean, so submitPay can read it. Later loads use the package_total the fresh
        // response carries in its content, together with the shipping fee the user picked.
        if (isInit) {
            if (dataContentBean.getShippingInfos() != null && dataContentBean.getShippingInfos().size() > 0) {
                // Only the first load takes the fee from the first shipping option here. Later
                // loads keep the fee set by the user's pick or by an address change.
                BaiNaCheckOrderBean.DataBean.ContentBean.ShippingInfosBean _shippingInfosBean = dataContentBean.getShippingInfos().get(0);
                shipping_fee = _shippingInfosBean.getShipping_fee();
            }
            // A null or empty package list throws here and is swallowed, which leaves the total
            // line unchanged.
            try {
                BaiNaCheckOrderBean.DataBean.ContentBean.PackagessBean package_total = dataContentBean.getPackagess().get(0);
                if (package_total != null) {
                    dataContentBean.setPackage_total(package_total.getPackage_total());
                    tv_good_count_text.setText(getString(R.string.pay_money_confirm, "" + package_total.getPackage_total(), shipping_fee));
                }
            } catch (Exception e) {

            }
        } else {
            tv_good_count_text.setText(getString(R.string.pay_money_confirm, "" + dataContentBean.getPackage_total(), shipping_fee));
        }
        isInit = false;
        // A new adapter is built on each reload, so the package rows are rendered again from the
        // new content bean.
        taoCanAdapter = new TaoCanAdapter();
        taocanListView.setAdapter(taoCanAdapter);
        taoCanAdapter.notifyDataSetChanged();
        // A default shipping option is picked only while shipping_id is empty, so a user's choice
        // survives reloads. After an address change resets it to "", the first option is picked
        // again.
        if (dataContentBean.getShippingInfos() != null && dataContentBean.getShippingInfos().size() > 0
                && TextUtils.isEmpty(shipping_id)) {
            BaiNaCheckOrderBean.DataBean.ContentBean.ShippingInfosBean firstBean = dataContentBean.getShippingInfos().get(0);
            tv_transfer_company_name.setText(firstBean.getShipping_name() + "   " + firstBean.getShipping_fee());
            shipping_fee = firstBean.getShipping_fee();
            shipping_id = firstBean.getShipping_id();
        }
        // With exactly one option there is nothing to choose, so the arrow icon and the click
        // handler are removed and the chooser dialog can't open.
        if (dataContentBean.getShippingInfos() != null && dataContentBean.getShippingInfos().size() == 1) {
            tv_transfer_company_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_transfer_company_name.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Opens the receipt list in choose mode. The picked address returns through
            // onActivityResult with result code 200.
            case R.id.ll_confirm_order_addr_layout:
                intent.setClass(this, ReceiptListActivity.class);
                intent.putExtra("isChoose", true);
                startActivityForResult(intent, CHOOSE_ADDRESS_REQUEST_CODE);
                break;
            case R.id.tv_transfer_company_name:
                popChooseShippingDialog(dataContentBean.getShippingInfos());
                break;
            case R.id.guize:
                getPayHelpUrl();
                break;
            case R.id.tv_confirm_to_pay:
                submitPay();
                break;
            case R.id.ll_add_new_address:
                intent.setClass(this, AddNewAddressActivity.class);
                startActivity(intent);
                break;

        }

    }

    /**
     * Pay is blocked until a shipping option exists. The note is prefixed with the supplier id and
     * a comma, and the package total has its currency sign stripped: for example "￥1200.00"
     * becomes "1200.00".
     */
    private void submitPay() {
        if (TextUtils.isEmpty(shipping_id)) {
            ToastUtil.showToast(this, getString(R.string.choose_ship_type));
        } else {
            Intent intent = new Intent(this, PMActivity.class);
            String beizhu = beizhuET.getText().toString();
            if (!TextUtils.isEmpty(beizhu)) {
                intent.putExtra("beizhu", dataContentBean.getGoods().getSuppliers_id() + "," + beizhu.trim());
            }
            intent.putExtra("payForm", 2);
            intent.putExtra("goods_id", "" + dataContentBean.getGoods().getGoods_id());
            intent.putExtra("goods_spec", speText == null ? "" : speText);
            intent.putExtra("address_id", "" + address_id);
            intent.putExtra("packagess_id", packagess_id == null ? "" : packagess_id);
            intent.putExtra("shipping_id", "" + shipping_id);
            intent.putExtra("package_total", "" + dataContentBean.getPackage_total().replace("￥", ""));
            startActivity(intent);
        }
    }

    //选择配送方式
    private void popChooseShippingDialog(final List<BaiNaCheckOrderBean.DataBean.ContentBean.ShippingInfosBean> shippings) {
        // The check uses the address from the latest response, not address_id, so it depends on
        // what the server returned.
        if (dataContentBean.getAddress() == null) {
            ToastUtil.showToast(this, getString(R.string.no_address_choosed));
        } else {
            View dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_listview, null, false);
            final Dialog dialog = new AlertDialog.Builder(this).create();
            // show() is called first because AlertDialog installs its own content when first
            // shown. The custom view is set afterwards so it takes that content's place.
            dialog.show();
            dialog.setContentView(dialogContent);
            TextView titleView = (TextView) dialogContent.findViewById(R.id.tv_dialog_title);
            titleView.setText(getString(R.string.choose_ship_type));
            ListView listView = (ListView) dialogContent.findViewById(R.id.lv_dialog_list);
            ShippingAdapter shipAdapter = new ShippingAdapter(this);
            shipAdapter.setShipList(shippings);
            listView.setAdapter(shipAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The label, fee and id are updated right away for feedback, then initData
                    // posts the new shipping_id so the server recalculates the order.
                    BaiNaCheckOrderBean.DataBean.ContentBean.ShippingInfosBean bean = shippings.get(i);
                    tv_transfer_company_name.setText(bean.getShipping_name() + "   " + bean.getShipping_fee());
                    shipping_fee = bean.getShipping_fee();
                    shipping_id = bean.getShipping_id();
                    initData();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds the region prefix of an address from local region rows looked up by id. When province
     * and city resolve to the same name, it is written once with the city suffix. Otherwise each
     * found name gets its own suffix and missing ones are skipped, and the district name is
     * appended with no suffix. For example, province "A", city "A" and district "D" give A + city
     * suffix + D.
     */
    private String findAddressDetail(BaiNaCheckOrderBean.DataBean.ContentBean.AddressBean address) {
        StringBuffer sb = new StringBuffer();
        try {
            RegionDbBean bean = dbUtils.findFirst(Selector.from(RegionDbBean.class).where("region_id", "=", address.getProvince()));
            String provinceStr = null;
            if (bean != null) {
                provinceStr = bean.getRegion_name();
            }
            bean = dbUtils.findFirst(Selector.from(RegionDbBean.class).where("region_id", "=", address.getCity()));
            String cityStr = null;
            if (bean != null) {
                cityStr = bean.getRegion_name();
            }
            if (cityStr != null && provinceStr != null && cityStr.equals(provinceStr)) {
                sb.append(cityStr).append(getString(R.string.city));
            } else {
                if (provinceStr != null) {
                    sb.append(provinceStr).append(getString(R.string.province));
                }
                if (cityStr != null) {
                    sb.append(cityStr).append(getString(R.string.city));
                }
            }
            bean = dbUtils.findFirst(Selector.from(RegionDbBean.class).where("region_id", "=", address.getDistrict()));
            if (bean != null) {
                sb.append(bean.getRegion_name());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("onActivityResult resultcode is " + resultCode + " requestcode is " + requestCode);
        switch (requestCode) {
            case CHOOSE_ADDRESS_REQUEST_CODE:
                // Only result code 200 with a non-null "data" extra counts as a pick. Result 0
                // just shows a toast, and other codes are ignored.
                if (resultCode == 200) {
                    ReceiptAddressBean.Content choosedAddress = (ReceiptAddressBean.Content) data.getSerializableExtra("data");
                    if (choosedAddress != null) {
                        address_id = choosedAddress.getAddress_id();
                        // The shipping choice is cleared because options and fees may differ for
                        // the new address. Emptying shipping_id lets initViewData pick the first
                        // option of the reloaded list.
                        tv_transfer_company_name.setText(getString(R.string.choose_ship_type));
                        shipping_fee = "￥0.00";
                        shipping_id = "";
                        tv_good_count_text.setText(getString(R.string.pay_money_confirm, "" + dataContentBean.getPackage_total(), shipping_fee));
                        // onResume follows this callback and calls initData again with the same
                        // parameters.
                        initData();
                    }
                } else if (resultCode == 0) {
                    ToastUtil.showToast(this, "chooseCanceled");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the agreement service for the help text and opens it as a URL in the web view. It shows
     * no progress dialog, and a non-200 reply or a network error does nothing visible.
     */
    private void getPayHelpUrl() {
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "http://api.mall.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        try {
                            ContentTextBean bean = new Gson().fromJson(s, ContentTextBean.class);
                            if (bean.getRet() == 200) {
                                String url = bean.getData().getContent();
                                startActivity(new Intent(ConfirmBaiNaOrderActivity.this, WebViewActivity.class).putExtra("url", url).putExtra("title", getResources().getString(R.string.bainabaizhuan)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ConfirmBaiNaOrderActivity.this, getString(R.string.data_error));
                        }

                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = super.getParams();
                p.put("service", "Agreement.Detail");
                p.put("name", "freedesc");
                // As in initData, the token is put last so it is derived from every other
                // parameter.
                p.put("token", UtilFunction.getInstance().calParamsMD5(p));

                return p;
            }

        };
        VolleyUtil.getQueue(this).add(baseStringRequest);
    }

    private class ShippingAdapter extends BaseAdapter {

        private Context context;
        private List<BaiNaCheckOrderBean.DataBean.ContentBean.ShippingInfosBean> shipList;

        public ShippingAdapter(Context context) {
            this.context = context;
        }

        /**
         * Lazily returns an empty list, so the adapter reports zero rows when no list was set or
         * null was passed.
         */
        public List<BaiNaCheckOrderBean.DataBean.ContentBean.ShippingInfosBean> getShipList() {
            if (shipList == null) {
                shipList = new ArrayList<BaiNaCheckOrderBean.DataBean.ContentBean.ShippingInfosBean>();
            }
            return shipList;
        }

        public void setShipList(List<BaiNaCheckOrderBean.DataBean.ContentBean.ShippingInfosBean> shipList) {
            this.shipList = shipList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getShipList().size();
        }

        @Override
        public Object getItem(int i) {
            return getShipList().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is inflated fresh and the recycled view is ignored. That is acceptable for
            // the short option list shown in the dialog.
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_shipping, null, false);
            TextView shipNameView = (TextView) view.findViewById(R.id.tv_choose_shipping_name);
            TextView shipfeeView = (TextView) view.findViewById(R.id.tv_choose_shipping_cost);
            shipfeeView.setText(getShipList().get(i).getShipping_fee());
            shipNameView.setText(getShipList().get(i).getShipping_name());
            return view;
        }
    }

    /**
     * Lists the packages of the current content bean and marks the selected one. It also picks a
     * default package when none is chosen.
     */
    public class TaoCanAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Assumes the response has a package list. initViewData installs this adapter on every
            // successful load.
            return dataContentBean.getPackagess().size();
        }

        @Override
        public Object getItem(int position) {
            return dataContentBean.getPackagess().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View inflate = LayoutInflater.from(ConfirmBaiNaOrderActivity.this).inflate(R.layout.activity_confirm_bainaorder_taocan, null, false);
            BaiNaCheckOrderBean.DataBean.ContentBean.PackagessBean bean = dataContentBean.getPackagess().get(i);
            if (inflate.getTag() != null) {
                bean = (BaiNaCheckOrderBean.DataBean.ContentBean.PackagessBean) inflate.getTag();
            }
            CheckBox taocan_checkbox = (CheckBox) inflate.findViewById(R.id.taocan_checkbox);
            // The first row rendered while no package is chosen becomes the default: its box is
            // checked and its id is stored in packagess_id. Later rows are checked only if their
            // id matches.
            if (TextUtils.isEmpty(packagess_id)) {
                taocan_checkbox.setChecked(true);
                packagess_id = bean.getId();
            }
            if (packagess_id.equals(bean.getId())) {
                taocan_checkbox.setChecked(true);
            }
            TextView lock_deadline = (TextView) inflate.findViewById(R.id.lock_deadline);
            TextView mrfh = (TextView) inflate.findViewById(R.id.mrfh);
            TextView bzj = (TextView) inflate.findViewById(R.id.bzj);
            TextView package_total = (TextView) inflate.findViewById(R.id.package_total);
            lock_deadline.setText(bean.getLock_deadline() + "");
            bzj.setText(bean.getBzj() + "");
            mrfh.setText(bean.getMrfh() + "");
            package_total.setText(bean.getPackage_total() + "");
            final BaiNaCheckOrderBean.DataBean.ContentBean.PackagessBean finalBean = bean;
            // A tap stores the package id and reloads checkout data. It also checks the tapped row
            // and unchecks the other visible children, comparing the row position with the child
            // index.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    packagess_id = finalBean.getId();
                    initData();
                    for (int j = 0; j < taocanListView.getChildCount(); j++) {
                        View itemView = taocanListView.getChildAt(j);
                        if (i == j) {
                            CheckBox taocan_checkbox = (CheckBox) itemView.findViewById(R.id.taocan_checkbox);
                            taocan_checkbox.setChecked(true);
                        } else {
                            CheckBox taocan_checkbox = (CheckBox) itemView.findViewById(R.id.taocan_checkbox);
                            taocan_checkbox.setChecked(false);
                        }
                    }
                }
            });
            inflate.setTag(bean);
            return inflate;
        }
    }
}
