/*
 * Shows the logged-in user's shopping cart as a pull-to-refresh list of suppliers, where each
 * supplier row holds its own swipe list of goods, and lets the user change quantities, delete
 * goods and go to checkout. The list, delete and checkout requests POST to one endpoint, and each
 * of the four requests picks its operation with a "service" parameter and adds a token computed
 * from the other parameters. After a successful quantity change or delete, the whole cart is
 * fetched again instead of being patched locally. getShoppingCarList replaces the shared
 * shoppingcatgoodsList and hands it to the supplier adapter, then dealwithDate recomputes the
 * total, the item count and the title from it. The goods adapter's buttons call back into the
 * activity's request methods, and an EventBus subscription, registered in onCreate and dropped in
 * onDestroy, reloads the cart when goods are added.
 */
package com.pellelix.hzb.atymall;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AllpurposeBean;
import com.pellelix.hzb.bean.FlowCheckOutBean;
import com.pellelix.hzb.bean.ModifyShoppingCarBean;
import com.pellelix.hzb.bean.ShoppingCarListBean;
import com.pellelix.hzb.bean.ShoppingCarListBean.Content;
import com.pellelix.hzb.event.AddShopCarEnvent;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.library.swipelistview.BaseSwipeListViewListener;
import com.pellelix.hzb.library.swipelistview.MaxHSwipeListView;
import com.pellelix.hzb.library.swipelistview.SwipeListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的购物车

public class ShoppingCarActivity extends BaseActivity implements OnClickListener {
    /**
     * Running total of price times quantity over all goods. dealwithDate resets it to 0 and
     * rebuilds it after each successful list load.
     */
    private double summoney = 0.0;
    private TextView tv_shopping_totalmoney;
    private ShoppingCarSupplierAdapter supplierAdapter;
    private PullToRefreshListView lv_shoppingcar_show_shoppe; //购物车列表
    /**
     * One inner list per supplier, each holding that supplier's goods. The list response replaces
     * it wholesale, and the same reference is given to the supplier adapter.
     */
    private List<List<Content>> shoppingcatgoodsList = new ArrayList<>();
    /**
     * The list response shows the empty-cart layout as the opposite of the goods and count
     * layouts: code 420 shows the first and hides the other two, and any other response shows the
     * goods and count layouts.
     */
    private LinearLayout ll_shopping_emptycart_layout, ll_shoppe_addview, ll_count_view;  //ll_count_view 提交布局
    private TextView tv_shopping_totalnumber, toBuyView; //tv_shopping_totalnumber 提交按钮
    /**
     * Made visible only after a list request fails. Tapping it hides it and retries through
     * onClick.
     */
    private TextView reLoadData;
    /**
     * Hidden when a list request fails, and shown again on the next response of any kind.
     */
    private FrameLayout pageContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        setTitleWithBack(getResources().getString(R.string.mall_shoppingcar));
        // initView ends by firing the first list request, so it has to run after setContentView
        // has created the views it binds.
        initView();
        // Registers for AddShopCarEnvent so the cart reloads while this screen exists. The
        // matching unregister is in onDestroy; without it the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * 设置界面
     */
    private void initView() {
        reLoadData = (TextView) findViewById(R.id.tv_reload_data);
        pageContent = (FrameLayout) findViewById(R.id.fl_page_content);
        lv_shoppingcar_show_shoppe = (PullToRefreshListView) findViewById(R.id.lv_shoppingcar_show_shoppe);
        tv_shopping_totalmoney = (TextView) findViewById(R.id.tv_shopping_totalmoney);
        ll_shopping_emptycart_layout = (LinearLayout) findViewById(R.id.ll_shopping_emptycart_layout);
        ll_shoppe_addview = (LinearLayout) findViewById(R.id.ll_shoppe_addview);
        tv_shopping_totalnumber = (TextView) findViewById(R.id.tv_shopping_totalnumber);
        ll_count_view = (LinearLayout) findViewById(R.id.ll_count_view);
        toBuyView = (TextView) findViewById(R.id.tv_shopping_emptycart_buy);

        // The adapter starts with no data, and the first successful list response fills it.
        supplierAdapter = new ShoppingCarSupplierAdapter(this);
        lv_shoppingcar_show_shoppe.setAdapter(supplierAdapter);
        // The count text in the bottom bar also serves as the checkout button.
        tv_shopping_totalnumber.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                commit2BuyGoods();
            }
        });
        toBuyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ShoppingCarActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("position", 1);
                ShoppingCarActivity.this.startActivityForResult(intent, 100);

            }
        });
        // Sends taps on the empty-cart buy button and the reload text to this activity's own
        // onClick switch.
        toBuyView.setOnClickListener(this);
        reLoadData.setOnClickListener(this);
        // Only pull-down is enabled, and a pull-down refetches the whole cart.
        lv_shoppingcar_show_shoppe.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_shoppingcar_show_shoppe.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getShoppingCarList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // Initial load. It shows a progress dialog, or closes the activity when the user is not
        // logged in.
        getShoppingCarList();
    }

    /**
     * 设置购物车总价格，总多少件
     */
    private void dealwithDate() {
        // Worked example: goods priced "12.50" with number "2" and "3.00" with number "1" give
        // summoney 28.0 and count 3, displayed as ￥28.00 and 合计：(3).
        summoney = 0;
        int count = 0;
        for (int i = 0; i < shoppingcatgoodsList.size(); i++) {
            List<ShoppingCarListBean.Content> goodList = shoppingcatgoodsList.get(i);
            if (goodList != null) {
                for (int j = 0; j < goodList.size(); j++) {
                    // Price and quantity arrive as strings and are parsed as doubles. A value
                    // Double.valueOf cannot parse throws NumberFormatException, which reaches the
                    // try block in the list response that called this method.
                    summoney += Double.valueOf(goodList.get(j).getGoods_price()) * Double.valueOf(goodList.get(j).getGoods_number());
                    count = count + parseInt(goodList.get(j).getGoods_number(), 1);
                }
            }
        }
        // The pattern ##0.00 prints at least one integer digit and exactly two decimals, so 0
        // becomes 0.00 and 1234.5 becomes 1234.50. DecimalFormat rounds half-even by default.
        DecimalFormat format = new DecimalFormat("##0.00");
        String value = format.format(summoney);
        tv_shopping_totalmoney.setText("￥" + value);

        tv_shopping_totalnumber.setText("合计：" + "(" + String.valueOf(count) + ")");
        String countString = "(" + count + ")";
        // The title is rebuilt as the cart label followed by the bracketed count, and only the
        // bracketed part is shrunk to 60% size. For example, with a 3-character label and count
        // 12, countString is "(12)" and the span covers indexes 3 to 7.
        int first = getResources().getString(R.string.mall_shoppingcar).length();
        SpannableStringBuilder shopping_car_ssb = new SpannableStringBuilder(getResources().getString(R.string.mall_shoppingcar) + countString);
        RelativeSizeSpan shopping_car_rsp = new RelativeSizeSpan(0.6f);
        shopping_car_ssb.setSpan(shopping_car_rsp, first, first + countString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setTitleWithBack(shopping_car_ssb);
    }

    /**
     * 根据id查询购物车列表
     */
    private void getShoppingCarList() {
        // When checkIsLogin returns false, the activity closes and no request is built.
        if (!checkIsLogin()) {
            finish();
        } else {
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                    "https://api.shop.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            // Stops the pull-to-refresh spinner on every response, whether or not
                            // a pull started the request.
                            lv_shoppingcar_show_shoppe.onRefreshComplete();
                            if (!pageContent.isShown()) {
                                pageContent.setVisibility(View.VISIBLE);
                            }
                            // The list and the count bar are made visible before parsing. A 420
                            // result below hides them again and shows the empty-cart layout
                            // instead.
                            ll_shoppe_addview.setVisibility(View.VISIBLE);
                            ll_shopping_emptycart_layout.setVisibility(View.GONE);
                            ll_count_view.setVisibility(View.VISIBLE);
                            dismissProgressDialog();
                            try {
                                ShoppingCarListBean shoppingbean = new Gson().fromJson(response, ShoppingCarListBean.class);
                                //成功
                                if (shoppingbean.getRet() == 200) {
                                    // Clears the old list, which the adapter still references,
                                    // then swaps in the response's list. The adapter, the totals
                                    // and the title are then updated from the new reference, in
                                    // that order.
                                    shoppingcatgoodsList.clear();
                                    shoppingcatgoodsList = shoppingbean.getData().getContent();
                                    supplierAdapter.setSuppliers(shoppingcatgoodsList);
                                    supplierAdapter.notifyDataSetChanged();
                                    dealwithDate();
                                } else if (shoppingbean.getRet() == 420) {
                                    setTitleWithBack(getString(R.string.shopping_car));
                                    ll_shopping_emptycart_layout.setVisibility(View.VISIBLE);
                                    ll_shoppe_addview.setVisibility(View.GONE);
                                    ll_count_view.setVisibility(View.GONE);
                                } else {
                                    // Any other code keeps the list already on screen and shows
                                    // the server message, or an empty toast when the message is
                                    // null.
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), shoppingbean.getMsg() == null ? "" : shoppingbean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network or server error the page content is hidden and the reload text
                    // is shown. The reload case in onClick reverses this.
                    lv_shoppingcar_show_shoppe.onRefreshComplete();
                    dismissProgressDialog();
                    reLoadData.setVisibility(View.VISIBLE);
                    pageContent.setVisibility(View.GONE);
                    super.onErrorResponse(volleyError);
                }
            }, this) {
                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    // super.getParams supplies the shared base parameters, and "service" selects
                    // the server operation.
                    Map<String, String> params = super.getParams();
                    params.put("service", "Flow.index");
                    // calParamsMD5 receives the map after every other entry is in place, so the
                    // token is computed with all the parameters already present.
                    params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                    LogUtils.i("params is " + params.toString());
                    return params;
                }
            };
            if (this != null && !isFinishing()) {
            }
            // The progress dialog opened here is closed by whichever listener answers.
            showProgressDialog(null);
            VolleyUtil.getQueue(this).add(request);
        }
    }


    /**
     * 根据id设置商品数量
     */
    private void modifyGoodNum(final String id, final String count) {
        // Sends the new absolute quantity for one cart record, not a difference. Callers compute
        // the new value from the current number.
        BaseStringRequest request = new BaseStringRequest(
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            ModifyShoppingCarBean bean = new Gson().fromJson(response, ModifyShoppingCarBean.class);
                            //成功
                            if (bean.getRet() == 200) {
                                // On success the progress dialog is left open. The reload shows it
                                // again and closes it when its own response or error arrives, and
                                // the totals update from the fresh list.
                                getShoppingCarList();
                            } else {
                                // On a server refusal the dialog is closed here, because no reload
                                // follows.
                                dismissProgressDialog();
                                ToastUtil.showToast(ShoppingCarActivity.this, bean.getMsg());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            ToastUtil.showToast(ShoppingCarActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = super.getParams();
                // goods_number is the quantity string exactly as the caller passed it, for example
                // "4" after a plus tap on 3. rec_id names the cart record.
                params.put("service", "Upflow.SetgoodsNum");
                params.put("goods_number", count);
                params.put("rec_id", id);
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 弹出修改商品数量的dialog
     */
    private void showModifyCountDialog(final String rec_id, int number) {

        // All lookups below go through dialogView, the inflated layout, so they find the views
        // regardless of when the dialog is shown.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_shoppingcar_goodcount, null);
        dialog.setContentView(dialogView);
        dialog.show();
        final EditText countET = (EditText) dialogView.findViewById(R.id.et_dialog_count);
        TextView confirmTV = (TextView) dialogView.findViewById(R.id.tv_tips_dialog_confirm);
        TextView cancelTV = (TextView) dialogView.findViewById(R.id.tv_tips_dialog_cancel);
        ImageView addIV = (ImageView) dialogView.findViewById(R.id.iv_dialog_count_add);
        ImageView minusIV = (ImageView) dialogView.findViewById(R.id.iv_dialog_count_minus);
        // Prefills the current quantity and puts the cursor after its last digit, for example
        // after "12".
        countET.setText(String.valueOf(number));
        countET.setSelection(String.valueOf(number).length());
        confirmTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only a quantity above 0 is sent. The typed text itself is sent, not the parsed
                // number, so "07" goes out as "07".
                if (parseInt(countET.getText().toString(), 0) > 0) {
                    modifyGoodNum(rec_id, countET.getText().toString());
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(ShoppingCarActivity.this, "商品数量必须大于0");
                }

            }
        });
        cancelTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        addIV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Plus adds 1 to the parsed value, so 3 becomes 4. The increment is skipped when
                // the parsed value is negative.
                if (parseInt(countET.getText().toString(), 0) >= 0) {
                    int count = parseInt(countET.getText().toString(), 0) + 1;
                    countET.setText(String.valueOf(count));
                    countET.setSelection(String.valueOf(count).length());
                }
            }
        });
        minusIV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Minus stops at 1: from 2 it goes to 1, and at 1 nothing changes. This matches
                // the confirm rule that the count must be above 0.
                if (parseInt(countET.getText().toString(), 0) > 1) {
                    int count = parseInt(countET.getText().toString(), 0) - 1;
                    countET.setText(String.valueOf(count));
                    countET.setSelection(String.valueOf(count).length());
                }
            }
        });


    }

    /**
     * 进行结算
     */
    private void commit2BuyGoods() {
        // Asks the server to check out the cart. Only the base parameters, the service and the
        // token are sent, with no goods or record ids.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "https://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // The dialog is closed before parsing, so it closes whether the response
                        // succeeds, is refused or cannot be parsed.
                        dismissProgressDialog();
                        try {
                            FlowCheckOutBean bean = new Gson().fromJson(response, FlowCheckOutBean.class);
                            //成功
                            if (bean.getRet() == 200) {
                                Intent intent = new Intent(ShoppingCarActivity.this, ConfirmOrderActivity.class);
                                // The checkout content is handed to ConfirmOrderActivity under the
                                // "data" extra, and that activity is started for a result with
                                // request code 100.
                                intent.putExtra("data", bean.getData().getContent());
                                ShoppingCarActivity.this.startActivityForResult(intent, 100);

                            } else {
                                ToastUtil.showToast(ShoppingCarActivity.this, bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ShoppingCarActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Flow.checkout");
                // This log runs before the token is added, so it shows the parameters without it.
                LogUtils.i("Flow.checkout params is " + params.toString());
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    /*
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        // Handles the reload text and the empty-cart buy button, the two views registered with
        // this activity as listener in initView.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_reload_data:
                // The reload text is hidden before refetching, and the next list response shows
                // the page content again.
                reLoadData.setVisibility(View.GONE);
                getShoppingCarList();
                break;
            case R.id.tv_shopping_emptycart_buy:
                // Goes back to MainActivity with position 2 in the extras. FLAG_ACTIVITY_CLEAR_TOP
                // clears activities above it when it is already in the task.
                intent.setClass(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("position", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on the main thread, so the reload can touch views directly. Each AddShopCarEnvent
     * posted while this activity is registered triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddShopCar(AddShopCarEnvent event) {
        getShoppingCarList();
    }


    /**
     * 移除当前商品
     */
    private void delectSHoppingList(final String id, final int position) {
        LogUtils.i("page is -------------" + id);
        // Removes one cart record, whose rec_id is sent as "parameter". On success the server's
        // content text is shown as a toast and the cart is reloaded.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e("response" + response);
                try {
                    AllpurposeBean allpurposebean = new Gson().fromJson(response, AllpurposeBean.class);
                    if (allpurposebean.getRet() == 200) {
                        ToastUtil.showToast(getApplicationContext(), allpurposebean.getData().getContent());
                        //重新加载购物车列表
                        getShoppingCarList();
                    } else {
                        // On a refusal the dialog is closed here, because no reload follows. The
                        // server message is shown, or an empty toast when the message is null.
                        dismissProgressDialog();
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), allpurposebean.getMsg() == null ? "" : allpurposebean.getMsg());
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new BaseErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors only close the dialog, and the list stays as it was.
                dismissProgressDialog();
                super.onErrorResponse(volleyError);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Flow.drop_goods");
                map.put("parameter", id);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                LogUtils.i("params is " + map.toString());
                return map;
            }
        };
        if (this != null && !isFinishing()) {
        }
        showProgressDialog(null);
        // Tags the request with this activity, which lets the queue's cancelAll find it by that
        // tag.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 弹出是否删除商品的对话框
     *
     * @param titleString      弹出框标题
     * @param msgString        弹出框数据
     * @param positiveListener 确定按钮
     * @param negativeListener 取消按钮
     */
    private void createDialogForeIsDelete(String titleString, String msgString,
                                          DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Both delete entry points in the goods adapter build this same dialog. The positive
        // listener performs the delete and the negative one closes opened swipe rows.
        IAlertDialog dialogbuilder = new IAlertDialog(this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
        dialogbuilder.setTitle(titleString);
        dialogbuilder.setMessage(msgString);
        dialogbuilder.setPositiveOnClickListener(positiveListener);
        dialogbuilder.setNegativeOnClickListener(negativeListener);
        dialogbuilder.show();
    }

    /**
     * 显示商家名称
     */
    private class ShoppingCarSupplierAdapter extends BaseAdapter {
        private Context context;
        /**
         * The same list object the activity holds. It is null until setSuppliers runs, and
         * getSuppliers substitutes an empty list so getCount returns 0 before the first load.
         */
        private List<List<Content>> suppliers;

        public ShoppingCarSupplierAdapter(Context context) {
            this.context = context;
        }

        public List<List<Content>> getSuppliers() {
            if (suppliers == null) {
                suppliers = new ArrayList<List<Content>>();
            }
            return suppliers;
        }

        public void setSuppliers(List<List<Content>> suppliers) {
            this.suppliers = suppliers;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getSuppliers().size();
        }

        @Override
        public Object getItem(int position) {
            return getSuppliers().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each supplier row
            // gets a fresh inner list.
            View view = LayoutInflater.from(context).inflate(R.layout.activity_shopping_car_item, null, false);
            TextView tv_shopping_shopper = (TextView) view.findViewById(R.id.tv_shopping_shopper);  //商家名称
            final MaxHSwipeListView goodListView = (MaxHSwipeListView) view.findViewById(R.id.mhslv_shoppingcar_goodlist); //商品集合
            ImageView shopImage = (ImageView) view.findViewById(R.id.iv_item_car_shop_image);//商家图片

            // The swipe offset is the screen width minus a margin dimension, in pixels. For
            // example, a screen 1080 px wide with a 180 px margin gives 900.
            goodListView.setOffsetLeft(getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.maxxx_margin));
            goodListView.setTag(position);
            goodListView.setSwipeCloseAllItemsWhenMoveList(true);
            // The shop image and name both come from the first good in the group, so a null or
            // empty group shows neither.
            if ((getSuppliers().get(position) != null) && (getSuppliers().get(position).size() >= 1)) {
                ImageLoader.getInstance().displayImage(getSuppliers().get(position).get(0).getSuppliers_headimg(), shopImage);
            }

            // Each callback closes the opened rows, so tapping either face of a row or starting a
            // new swipe does not leave an earlier row open.
            goodListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
                @Override
                public void onClickFrontView(int position) {
                    super.onClickFrontView(position);
                    goodListView.closeOpenedItems();
                }

                @Override
                public void onStartOpen(int position, int action, boolean right) {
                    goodListView.closeOpenedItems();
                    super.onStartOpen(position, action, right);
                }

                @Override
                public void onClickBackView(int position) {
                    super.onClickBackView(position);
                    goodListView.closeOpenedItems();
                }
            });

            ShoppingCarGoodAdapter goodAdapter = null;
            // The first branch attaches a new goods adapter to a list that has none, and the else
            // branch reuses the adapter already attached.
            if (goodListView.getAdapter() == null) {
                goodAdapter = new ShoppingCarGoodAdapter(context);
                goodListView.setAdapter(goodAdapter);
            } else {
                goodAdapter = (ShoppingCarGoodAdapter) goodListView.getAdapter();
            }

            // A null group is accepted here, because getGoodList then supplies an empty list.
            goodAdapter.setGoodList(getSuppliers().get(position));
            //设置商店的名称
            if (getSuppliers().get(position) != null && !getSuppliers().get(position).isEmpty() && getSuppliers().get(position).get(0) != null && !TextUtils.isEmpty(getSuppliers().get(position).get(0).getSuppliers_name())) {
                tv_shopping_shopper.setText(getSuppliers().get(position).get(0).getSuppliers_name());
            }
            return view;
        }
    }


    //商品展示适配器
    public class ShoppingCarGoodAdapter extends BaseAdapter {
        private Context context;
        /**
         * The goods of one supplier. getGoodList replaces null with an empty list, so getCount
         * returns 0 instead of failing.
         */
        private List<Content> goodList;

        public ShoppingCarGoodAdapter(Context context) {
            this.context = context;
        }

        public List<Content> getGoodList() {
            if (goodList == null) {
                goodList = new ArrayList<Content>();
            }
            return goodList;
        }

        public void setGoodList(List<Content> goodList) {
            this.goodList = goodList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getGoodList().size();
        }

        @Override
        public Object getItem(int position) {
            return getGoodList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            LogUtils.i("adapter data size is " + getCount());
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // The bound record is captured for display and for the delete dialogs. The quantity
            // buttons and the detail link instead read the list again by position when clicked.
            final Content bean = getGoodList().get(position);
            ViewHolder holder;
            // Child views are looked up once per inflated row and kept in the row's tag. Recycled
            // rows take them from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_car_goods, null, false);
                holder = new ViewHolder();
                holder.ll_shopcar_good_frontview = (LinearLayout) convertView.findViewById(R.id.ll_shopcar_good_frontview);
                holder.tv_shopping_name = (TextView) convertView.findViewById(R.id.tv_shopping_name);
                holder.img_shopping_pic = (ImageView) convertView.findViewById(R.id.img_shopping_pic);
                holder.tv_shopping_rebate = (TextView) convertView.findViewById(R.id.tv_shopping_rebate);
                holder.tv_shopping_nowprice = (TextView) convertView.findViewById(R.id.tv_shopping_nowprice);
                holder.tv_shopping_oldprice = (TextView) convertView.findViewById(R.id.tv_shopping_oldprice);
                holder.tv_shopping_number = (TextView) convertView.findViewById(R.id.tv_shopping_number);

                holder.tv_shopping_oldprice_delect = (TextView) convertView.findViewById(R.id.tv_shopping_oldprice_delect);
                holder.addView = (ImageView) convertView.findViewById(R.id.iv_common_add);
                holder.minusView = (ImageView) convertView.findViewById(R.id.iv_common_minus);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // This runs on every bind because rows are recycled.
            holder.tv_shopping_oldprice.getPaint().setFlags(
                    holder.tv_shopping_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Shows a placeholder while loading and an error image on failure. The view is cleared
            // before each load so a recycled row does not briefly show the previous image. Images
            // are cached on disk and in memory and decoded with integer subsampling in RGB_565,
            // which uses 2 bytes per pixel instead of 4.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.square_default_loaderror_image)
                    .showImageOnLoading(
                            R.drawable.square_default_loadding_image)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .build();
            ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.img_shopping_pic, options);
            holder.tv_shopping_name.setText(bean.getGoods_name());
            holder.tv_shopping_rebate.setText(bean.getGoods_attr());
            holder.tv_shopping_oldprice.setText("￥" + bean.getMarket_price());
            holder.tv_shopping_nowprice.setText("￥" + bean.getGoods_price());
            // Long-pressing the front of the row and tapping the delete text open the same
            // confirmation. Returning true consumes the long press, so no click follows it.
            holder.ll_shopcar_good_frontview.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    createDialogForeIsDelete(getString(R.string.promot), getString(R.string.is_delete_commodity),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes by the captured record's rec_id, and the cart
                                    // reloads once the server confirms.
                                    delectSHoppingList(bean.getRec_id(), position);
                                }
                            }, new DialogInterface.OnClickListener() {
                                // Cancelling closes the swiped-open rows of parent, the inner
                                // swipe list this row belongs to.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((SwipeListView) parent).closeOpenedItems();
                                }
                            });
                    return true;
                }
            });
            holder.tv_shopping_oldprice_delect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDialogForeIsDelete(getString(R.string.promot), getString(R.string.is_delete_commodity),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    delectSHoppingList(bean.getRec_id(), position);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((SwipeListView) parent).closeOpenedItems();
                                }
                            });
                }
            });
            // Plus sends the current number plus one, so "2" becomes "3". The shown count changes
            // only when the reload returns.
            holder.addView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = parseInt(getGoodList().get(position).getGoods_number(), 0) + 1;
                    modifyGoodNum(getGoodList().get(position).getRec_id(), String.valueOf(num));
                }
            });
            holder.minusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus sends nothing at 1 or below, so the quantity cannot be lowered to 0
                    // here; removing a good goes through the delete dialog.
                    int num = parseInt(getGoodList().get(position).getGoods_number(), 0);
                    if (num > 1) {
                        modifyGoodNum(getGoodList().get(position).getRec_id(), String.valueOf(num - 1));
                    }
                }
            });
            // Tapping the number opens the edit dialog, prefilled with the current quantity.
            holder.tv_shopping_number.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    showModifyCountDialog(getGoodList().get(position).getRec_id(), parseInt(getGoodList().get(position).getGoods_number(), 0));
                }
            });
            // One listener serves both the image and the name, and opens the goods detail with the
            // goods id as the "id" extra.
            OnClickListener goodDetailListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShoppingCarActivity.this, GoodDetailActivity.class);
                    intent.putExtra("id", parseString(getGoodList().get(position).getGoods_id(), ""));
                    startActivity(intent);
                }
            };
            holder.img_shopping_pic.setOnClickListener(goodDetailListener);
            holder.tv_shopping_name.setOnClickListener(goodDetailListener);
            // The quantity text is set on every bind, so a recycled row shows this record's
            // number.
            holder.tv_shopping_number.setText(bean.getGoods_number());
            // Horizontal padding comes from a dimension resource and vertical padding is zero. It
            // is applied again on every bind.
            convertView.setPadding((int) context.getResources().getDimension(R.dimen.view_normal_margin), 0, (int) context.getResources().getDimension(R.dimen.view_normal_margin), 0);
            return convertView;
        }

        /**
         * Cached child views of one goods row, stored in the row's tag.
         */
        private class ViewHolder {
            public TextView tv_shopping_rebate;
            public ImageView img_shopping_pic;
            public TextView tv_shopping_name;
            public TextView tv_shopping_nowprice;
            public TextView tv_shopping_oldprice;
            public TextView tv_shopping_number;
            public TextView tv_shopping_oldprice_delect;
            public LinearLayout ll_shopcar_good_frontview;
            public ImageView addView;
            public ImageView minusView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. After this line, AddShopCarEnvent posts no
        // longer reach this activity.
        EventBus.getDefault().unregister(this);
    }

}
