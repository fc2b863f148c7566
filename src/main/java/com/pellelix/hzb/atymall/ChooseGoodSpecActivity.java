/*
 * Shows the goods specification layout. initViews runs after setContentView and binds no views or
 * data.
 */
package com.pellelix.hzb.atymall;

import android.os.Bundle;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;

/**
 * 选择商品规格的页面...
 */

public class ChooseGoodSpecActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_good_spec);

        initViews();
    }

    private void initViews() {
    }
}
