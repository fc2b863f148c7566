/*
 * Hosts two tabs in a single fragment container: the trading hall, shown when the screen opens,
 * and the user's own trades. Switching to the trades tab first needs checkIsLogin to pass and then
 * a JY.Index request that returns ret 200. Any failure checks the hall button again, and that
 * rerun of onCheckedChanged puts the hall back on screen. is_my_checked records whether the trades
 * fragment is showing, and the soft keyboard callback reads it when the tab bar reappears.
 */
package com.pellelix.hzb.transaction.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivityForAdjustResize;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.TradingHallBean;
import com.pellelix.hzb.transaction.BaseTitleView;
import com.pellelix.hzb.transaction.fragments.MyTradeFragment;
import com.pellelix.hzb.transaction.fragments.TradingHallFragment;
import com.pellelix.hzb.util.SoftKeyboardUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

/**
 * 交易大厅
 */

public class TransactionHomeActivity extends BaseActivityForAdjustResize implements RadioGroup.OnCheckedChangeListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener {


    /**
     * Tab bar; besides the user, the code itself checks the hall button to fall back from the
     * trades tab.
     */
    private RadioGroup radioGroup;
    /**
     * 交易大厅
     */
    private TradingHallFragment thFragment;
    /**
     * 我的交易
     */
    private MyTradeFragment fragment_mytrade;
    /**
     * 我的交易是否选中
     */
    private boolean is_my_checked = false;
    /**
     * Fades from 0 to 1 over 1 ms and is replayed on the tab bar when the keyboard closes while
     * the trades tab is current.
     */
    private Animation myAnimation_Alpha;
    /**
     * Fragment容器
     */
    private LinearLayout fragmentContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_home);
        initViews();
    }

    private BaseTitleView titleView;

    public void setTitleView(BaseTitleView v) {
        titleView = v;
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_transaction_nav);
        fragmentContainer = (LinearLayout) findViewById(R.id.ll_transactionhome_fragment_container);

        radioGroup.setOnCheckedChangeListener(this);
        // The hall fragment is created up front, so onCheckedChanged usually reuses it instead of
        // building a new one.
        thFragment = new TradingHallFragment();
        //默认显示交易大厅
        showContentFragment(thFragment, R.id.ll_transactionhome_fragment_container);
        setTitleWithBack("交易大厅", true);
        SoftKeyboardUtil.observeSoftKeyboard(UtilFunction.getInstance().getActivity(), this);
        myAnimation_Alpha = new AlphaAnimation(0, 1);
        myAnimation_Alpha.setDuration(1);

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_transaction_home://交易大厅
                if (thFragment == null) {
                    thFragment = new TradingHallFragment();
                }
                setTitleWithBack("交易大厅");
                showContentFragment(thFragment, R.id.ll_transactionhome_fragment_container);
                is_my_checked = false;
                break;
            case R.id.rb_transaction_my://我的交易
                // The trades fragment is not shown here; it appears only from the response
                // callback of getTradingHallData.
                if (!checkIsLogin()) {
                    // Checking another button makes RadioGroup call onCheckedChanged again with
                    // the hall id, which shows the hall and clears is_my_checked.
                    radioGroup.check(R.id.rb_transaction_home);
                } else {
                    getTradingHallData();
                }
                break;
        }
    }


    private void getTradingHallData() {
        //交易大厅的数据
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST,
                "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                // A null body makes Gson return null, so getRet throws and the catch reverts to
                // the hall tab.
                try {
                    Gson gson = new Gson();
                    TradingHallBean tradingHallBean = gson.fromJson(response, TradingHallBean.class);

                    if (tradingHallBean.getRet() == 200) {
                        // The trades fragment is built lazily on the first successful response and
                        // reused after that.
                        if (fragment_mytrade == null) {
                            fragment_mytrade = new MyTradeFragment();
                        }
                        setTitleWithBack("我的交易");
                        showContentFragment(fragment_mytrade, R.id.ll_transactionhome_fragment_container);
                        is_my_checked = true;
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), tradingHallBean.getMsg() == null ? "" : tradingHallBean.getMsg());
                        radioGroup.check(R.id.rb_transaction_home);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    radioGroup.check(R.id.rb_transaction_home);

                }

            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                // A network error also reverts the tab, so the bar is never left on the trades tab
                // while the hall is displayed.
                radioGroup.check(R.id.rb_transaction_home);

            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "JY.Index");
                // The token is put last so it is computed from a map that already holds service.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        // Tagging with the activity lets this request be matched by tag on the shared queue.
        baseStringRequest.setTag(this);
        VolleyUtil.getQueue(this).add(baseStringRequest);
    }


    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        if (visible) {
            // While the keyboard is up the tab bar is removed from layout, which leaves more room
            // for input.
            radioGroup.setVisibility(View.GONE);

        } else {
            if (is_my_checked) {
                // The 1 ms fade runs only when the trades tab is current, and then the bar becomes
                // visible again.
                radioGroup.startAnimation(myAnimation_Alpha);
            }
            radioGroup.setVisibility(View.VISIBLE);
        }
    }

}
