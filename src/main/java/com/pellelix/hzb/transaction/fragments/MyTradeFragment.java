/*
 * Switches R.id.fragment_container, through showContentFragment, between buy and sell screens, the
 * order list and the completed-trade list, driven by the rg_my_trade radio group. The buy screen
 * is shown first, before the listener is attached.
 */
package com.pellelix.hzb.transaction.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.pellelix.hzb.R;
import com.pellelix.hzb.transaction.BaseTFragment;

public class MyTradeFragment extends BaseTFragment implements RadioGroup.OnCheckedChangeListener {

    private BuyFragment fragment_bug;
    private SellFragment fragment_sell;
    private RadioGroup rb_entrust;
    private RadioGroup rg_my_trade;

    private View view;

    @Override
    public View setContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_mytrade, null);

        return view;
    }

    @Override
    public void initViews() {
        // Buy and sell fragments are created once and reused across tab switches.
        if (fragment_bug == null)
            fragment_bug = new BuyFragment();
        if (fragment_sell == null)
            fragment_sell = new SellFragment();
        showContentFragment(fragment_bug, R.id.fragment_container);
        rg_my_trade = (RadioGroup) findViewById(R.id.rg_my_trade);

        rg_my_trade.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checked ids other than these four are ignored.
        switch (checkedId) {
            case R.id.rb_buy://买入
                showContentFragment(fragment_bug, R.id.fragment_container);
                break;
            case R.id.rb_sell://卖出
                showContentFragment(fragment_sell, R.id.fragment_container);
                break;
            case R.id.rb_entrust://委托
                // The order and completed-trade screens get a new instance on each selection, so
                // each starts again at page 1 with type 1.
                showContentFragment(new RecordsOfOrderFragment(), R.id.fragment_container);
                break;
            case R.id.rb_deal://成交
                showContentFragment(new CompleteRecodesFragment(), R.id.fragment_container);
                break;
        }
    }

}
