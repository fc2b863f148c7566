/*
 * Lists the user's bank cards in a swipe list and, when started with the "chooseCard" extra, lets
 * the user pick one as a result. The list comes from a POST with service "Bank.Index", and the
 * reply fills the shared `contents` list that the adapter also renders. Each row's swipe-back
 * buttons either set that card as default, which calls "Bank.SetDefault" and then reloads the
 * whole list, or delete it after a confirm dialog, which calls "Bank.Delete" and then removes the
 * row locally. A footer button opens NewCertificationActivity with request code 100, and a result
 * of 200 from it reloads the list. Every tap handler indexes `contents` by position, so the list
 * must be loaded first.
 */
package com.pellelix.hzb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.CardListAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.BankIndexBean;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.library.swipelistview.BaseSwipeListViewListener;
import com.pellelix.hzb.library.swipelistview.SwipeListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BankCardListActivity extends BaseActivity {
    private SwipeListView cardList;
    private CardListAdapter adapter;
    /**
     * Null until the first "Bank.Index" reply with ret 200. The same instance is handed to the
     * adapter, so removing an element here also removes the row.
     */
    private List<BankIndexBean.BankIndexContent> contents;
    private boolean chooseCard = false;//是否有选择银行卡功能
    private Resources res;
    /**
     * Sent back with the chosen card under the extra "bank", and only when chooseCard is set.
     */
    private final int ACTIVITY_RESULT_CODE = 200;//银行卡选择后返回的resultCode
    /**
     * When set, the list request adds is_recharge=1, and cards whose is_recharge is non-null and
     * not "1" cannot be picked.
     */
    private boolean isCharge = false;//是否是充值银行卡选择
    /**
     * When set, the list request adds is_takecash=1; it has no effect on picking.
     */
    private boolean isWithdraw = false;//是否是提现银行卡选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_list);
        initViews();
    }

    private void initViews() {
        this.setTitleWithBack(R.string.bank_card_list);
        res = getResources();
        cardList = (SwipeListView) findViewById(R.id.sl_bank_cardlist);
        // The footer is added before setAdapter below, as older ListView versions accept footers
        // only before an adapter is set.
        cardList.addFooterView(initListFooter());//添加按钮
        // The offset is the screen width less the user_head_size_normal dimension. For example, a
        // 1080 px screen and a 120 px dimension give 960.
        cardList.setOffsetLeft(getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.user_head_size_normal));//设置左侧偏移量
        cardList.setSwipeListViewListener(new BaseSwipeListViewListener() {//listview的滑动事件设置
            @Override
            public void onClickFrontView(int position) {
                // Any swiped-open row is closed first, so a tap never leaves two states visible.
                cardList.closeOpenedItems();
                super.onClickFrontView(position);
                if (chooseCard) {
                    // Example: during a recharge pick, a card with is_recharge "0" only shows a
                    // toast, while "1" or null is returned. Outside picking mode, a tap does
                    // nothing beyond closing rows.
                    if (isCharge && contents.get(position).getIs_recharge() != null && !contents.get(position).getIs_recharge().equals("1"))
                        ToastUtil.showToast(BankCardListActivity.this, getString(R.string.bank_card_not_support_recharge));
                    else {
                        Intent intent = new Intent();
                        // The card is cast to Serializable for the extra; the cast throws if
                        // BankIndexContent does not implement it.
                        intent.putExtra("bank", (Serializable) contents.get(position));
                        setResult(ACTIVITY_RESULT_CODE, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onClickBackView(int position) {
                super.onClickBackView(position);
                cardList.closeOpenedItems();
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                cardList.closeOpenedItems();
                super.onStartOpen(position, action, right);
            }
        });
        adapter = new CardListAdapter(this);
        adapter.setOnItemSwipeViewClickListner(swipeViewClickListner);
        cardList.setAdapter(adapter);
        // These extras are read before getBankList queues its request, whose params read isCharge
        // and isWithdraw.
        chooseCard = getIntent().getBooleanExtra("chooseCard", false);//是否需要选择银行卡功能
        isCharge = getIntent().getBooleanExtra("isCharge", false);//是否在充值时选择银行卡
        isWithdraw = getIntent().getBooleanExtra("isWithdraw", false);//是否是提现选择银行卡
        getBankList();
    }

    /**
     * Handles the two buttons behind a swiped row. The position comes from the adapter and is
     * checked against `contents` before use.
     */
    private CardListAdapter.OnItemSwipeViewClickListner swipeViewClickListner = new CardListAdapter.OnItemSwipeViewClickListner() {
        @Override
        public void onClick(final int position, int viewID) {
            cardList.closeOpenedItems();
            // Covers a tap before the first load (contents null) or a position past the end of the
            // current list.
            if (contents == null || contents.size() <= position) {//验证必备数据
                ToastUtil.showToast(BankCardListActivity.this, getString(R.string.data_error));
                return;
            }
            if (viewID == R.id.tv_bank_set_default) {//置为默认银行卡
                setDefaultBankCard(contents.get(position).getBank_code(), position);
            } else if (viewID == R.id.tv_bank_del) {//删除银行卡
                // Deletion waits for the dialog's positive button; set-default has no
                // confirmation.
                popConfirmDialog(position);
            }
        }
    };

    /**
     * 弹出对话框
     */
    private void popConfirmDialog(final int position) {
        IAlertDialog dialog = new IAlertDialog(BankCardListActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
        dialog.setMessage("确认删除？");
        dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The card is looked up at confirm time, using the position captured when the
                // dialog opened.
                deletCardFromServer(contents.get(position).getBank_code(), position);
            }
        });
        dialog.show();
    }

    /**
     * 获取银行卡列表
     */
    private void getBankList() {
        // Both the success and error listeners dismiss this dialog.
        showProgressDialog(null);
        BaseStringRequest bankRequest = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        try {
                            BankIndexBean result = new Gson().fromJson(response, BankIndexBean.class);
                            // ret 200 replaces `contents` and the adapter data. ret 420 is
                            // silently ignored, and any other code toasts the server message, or
                            // an empty string when it is null.
                            if (result.getRet() == 200) {
                                contents = result.getData().getContent();
                                adapter.setCardData(contents);
                                adapter.notifyDataSetChanged();
                            } else if (result.getRet() != 420) {
                                ToastUtil.showToast(BankCardListActivity.this, result.getMsg() == null ? "" : result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(BankCardListActivity.this, res.getString(R.string.data_error));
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
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is computed over every param already in the map, so it has to be the
                // last entry added; any param put after it would be left out of the hash.
                Map<String, String> map = super.getParams();
                map.put("service", "Bank.Index");
                if (isCharge) map.put("is_recharge", "1");
                if (isWithdraw) map.put("is_takecash", "1");
                LogUtils.i("params is " + map.toString());
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(bankRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //本Activity仅响应，跳转至添加银行卡页面的回调
        if (requestCode == 100
                && resultCode == 200) {
            //当有有新的银行卡添加到服务器时，刷新Adapter
            getBankList();
        }
    }

    /**
     * 添加银行卡按钮
     */
    private View initListFooter() {
        TextView btnAddCard = new TextView(this);
        btnAddCard.setBackgroundResource(R.drawable.bg_add_card_text);
        // The plus icon sits on the left and the arrow on the right, with the text centered
        // between them.
        btnAddCard.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_plus_gray_bold), null, res.getDrawable(R.drawable.icon_user_center_next), null);
        btnAddCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.normal_text_size));
        btnAddCard.setGravity(Gravity.CENTER);
        btnAddCard.setText(getString(R.string.add_card));
        btnAddCard.setTextColor(res.getColor(R.color.text_normal));
        // The view_max_margin dimension, truncated to int, is used as padding on all four sides.
        int padding = (int) res.getDimension(R.dimen.view_max_margin);
        btnAddCard.setPadding(padding, padding, padding, padding);
        // AbsListView.LayoutParams is used because the view becomes a list footer; the width fills
        // the list.
        btnAddCard.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btnAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotoAddCard = new Intent(BankCardListActivity.this, NewCertificationActivity.class);
                startActivityForResult(gotoAddCard, 100);//从列表界面进入认证界面
                // Open rows are closed only after the next screen has been requested.
                cardList.closeOpenedItems();
            }
        });
        return btnAddCard;
    }

    /**
     * 将指定位置设为默认银行卡，其余取消默认
     */
    private class setNewDefaultData extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            for (int i = 0; i < contents.size(); i++) {
                if (params[0] == i) {
                    contents.get(i).setIs_default(1);
                } else {
                    contents.get(i).setIs_default(0);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 调用接口将银行卡设为默认
     */
    private void setDefaultBankCard(final String bank_code, int position) {
        // An empty or null card code stops here, before any request is made or progress dialog is
        // shown.
        if (TextUtils.isEmpty(bank_code)) {
            ToastUtil.showToast(BankCardListActivity.this, getString(R.string.data_error));
            return;
        }

        BaseStringRequest deleteSingleCard = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();

                        try {
                            ContentTextBean result = new Gson().fromJson(response, ContentTextBean.class);
                            // On success, the server's content text is toasted and the list is
                            // fetched again, so the default flags come from the server rather than
                            // from local edits.
                            if (result.getRet() == 200) {
                                ToastUtil.showToast(BankCardListActivity.this, result.getData().getContent());
                                getBankList();
                            } else {
                                // A non-200 reply toasts the server message as is, and the list
                                // stays unchanged.
                                ToastUtil.showToast(BankCardListActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(BankCardListActivity.this, getString(R.string.data_error));
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Bank.SetDefault");
                map.put("card_number", bank_code);
                // The token is again added last, over service and card_number.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // The progress dialog is shown only after the bank-code check has passed.
        showProgressDialog(null);
        VolleyUtil.getQueue(BankCardListActivity.this).add(deleteSingleCard);
    }


    /**
     * 接口调用将删除银行卡号
     */
    private void deletCardFromServer(final String bank_code, final int position) {
        if (TextUtils.isEmpty(bank_code)) {
            ToastUtil.showToast(BankCardListActivity.this, getString(R.string.data_error));
            return;
        }
        BaseStringRequest deleteSingleCard = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();

                        try {
                            ContentTextBean result = new Gson().fromJson(response, ContentTextBean.class);
                            if (result.getRet() == 200) {
                                ToastUtil.showToast(BankCardListActivity.this, result.getData().getContent());
                                // The row is removed locally by the captured position instead of
                                // reloading the list, so the position must still match `contents`
                                // when the reply arrives.
                                contents.remove(position);
                                adapter.setCardData(contents);
                                adapter.notifyDataSetChanged();
                                // The redraw is posted 100 ms later on a new Handler, after the
                                // data-change notification has been processed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cardList.invalidate();
                                    }
                                }, 100);
                            } else {
                                ToastUtil.showToast(BankCardListActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(BankCardListActivity.this, getString(R.string.data_error));
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Bank.Delete");
                map.put("card_number", bank_code);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(BankCardListActivity.this).add(deleteSingleCard);
    }
}
