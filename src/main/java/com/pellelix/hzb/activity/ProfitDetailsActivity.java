package com.pellelix.hzb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.fragments.ProfitDetailsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇赚宝收益明细: 昨日 / 近7日 / 近30日 / 累计 四页, 起始页由 "position" 决定
 */
public class ProfitDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final int[] TAB_IDS = {R.id.rb_profit_yesterday, R.id.rb_profit_week, R.id.rb_profit_month, R.id.rb_profit_all};
    private RadioGroup rg_profit_details;
    private ViewPager vp_profit_details;
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_details);
        setTitleWithBack(getString(R.string.profit_details));
        rg_profit_details = (RadioGroup) findViewById(R.id.rg_profit_details);
        vp_profit_details = (ViewPager) findViewById(R.id.vp_profit_details);
        for (int i = 0; i < TAB_IDS.length; i++) {
            fragmentList.add(ProfitDetailsFragment.newInstance(i));
        }
        vp_profit_details.setOffscreenPageLimit(TAB_IDS.length - 1);
        vp_profit_details.setAdapter(new ProfitPagerAdapter(getSupportFragmentManager()));
        vp_profit_details.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (rg_profit_details.getCheckedRadioButtonId() != TAB_IDS[position]) {
                    rg_profit_details.check(TAB_IDS[position]);
                }
            }
        });
        rg_profit_details.setOnCheckedChangeListener(this);
        int position = getIntent().getIntExtra("position", 0);
        if (position < 0 || position >= TAB_IDS.length) {
            position = 0;
        }
        rg_profit_details.check(TAB_IDS[position]);
        vp_profit_details.setCurrentItem(position);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId && vp_profit_details.getCurrentItem() != i) {
                vp_profit_details.setCurrentItem(i);
            }
        }
    }

    private class ProfitPagerAdapter extends FragmentPagerAdapter {
        ProfitPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
