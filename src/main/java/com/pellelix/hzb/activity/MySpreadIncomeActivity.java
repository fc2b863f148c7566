/*
 * Presents a left and a right spread fragment as two pages of a pager under two tab titles. It
 * opens on the page index given by the "checkedItem" intent extra, which defaults to 0 when
 * absent. The activity is both the click listener for the titles and the page-change listener,
 * which recolours the selected title. The page-change listener is registered through the underline
 * indicator rather than on the pager directly. The pager adapter is an inner class that reads the
 * activity's fragment and title lists, so those lists must be filled before the adapter is set.
 */
package com.pellelix.hzb.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ViewPagerAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.fragments.MySpreadLeftFragment;
import com.pellelix.hzb.fragments.MySpreadRightFragment;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.library.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class MySpreadIncomeActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager vp_my_spread_income;
    private UnderlinePageIndicator ulvpi_my_spread_income;

    private int checkedItem;
    private TextView tv_spread_user;
    private TextView tv_spread_income;
    private MySpreadRightFragment mySpreadRightFragment;
    private MySpreadLeftFragment mySpreadLeftFragment;
    private PullToRefreshListView mPullRefreshListView;
    ArrayList<String> titleList = new ArrayList<String>();
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_income);
        initViews();
    }

    private void initViews() {
        // MySpreadActivity sends 0 or 1 here. The value is only applied once the pager has its
        // adapter, in initViewPager.
        checkedItem = getIntent().getIntExtra("checkedItem", 0);
        setTitleWithBack(R.string.user_cneter_my_spread);
        ulvpi_my_spread_income = (UnderlinePageIndicator) findViewById(R.id.ulvpi_my_spread_income);
        vp_my_spread_income = (ViewPager) findViewById(R.id.vp_my_spread_income);
        tv_spread_user = (TextView) findViewById(R.id.tv_spread_user);
        tv_spread_income = (TextView) findViewById(R.id.tv_spread_income);
        ulvpi_my_spread_income.setFades(false);

        tv_spread_income.setOnClickListener(this);
        tv_spread_user.setOnClickListener(this);

        initViewPager();
    }

    private void initViewPager() {
        mySpreadLeftFragment = new MySpreadLeftFragment();
        mySpreadRightFragment = new MySpreadRightFragment();
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(mySpreadLeftFragment);
        fragmentList.add(mySpreadRightFragment);

        // There is one empty title per fragment, so getPageTitle has an entry for every index up
        // to getCount.
        titleList.add("");
        titleList.add("");

        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.MATCH_PARENT;

        vp_my_spread_income.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        ulvpi_my_spread_income.setViewPager(vp_my_spread_income);

        // The indicator attached itself to the pager on the previous line and passes page events
        // on to this listener.
        ulvpi_my_spread_income.setOnPageChangeListener(this);
        // This runs after the listener is registered. For checkedItem 1, onPageSelected fires and
        // highlights the income title. For 0, the pager is already on page 0, so no selection
        // event fires and the titles keep their layout colours.
        vp_my_spread_income.setCurrentItem(checkedItem);
    }

    /**
     * FragmentPagerAdapter asks getItem only the first time a position is needed and keeps the
     * fragment in the fragment manager afterwards. The list therefore holds the fragment for each
     * index.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    private class TempAdapter extends BaseAdapter {
        private Context context;
        private boolean type;

        public TempAdapter(Context context, boolean type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public int getCount() {
            return 15;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_spread_income_user, null, false);
            }
            TextView tv_spread_income_content = (TextView) convertView.findViewById(R.id.tv_spread_income_content);
            if (type) {
                tv_spread_income_content.setVisibility(View.VISIBLE);
            } else {
                tv_spread_income_content.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * The selected title is coloured text_red and the other text_normal.
     */
    private void setTextViewChecked(TextView text, boolean checked) {
        if (checked)
            text.setTextColor(getResources().getColor(R.color.text_red));
        else
            text.setTextColor(getResources().getColor(R.color.text_normal));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("WJD", "onPageSelected" + position);
        // With two pages, any position other than 0 is the income page.
        if (position == 0) {
            setTextViewChecked(tv_spread_user, true);
            setTextViewChecked(tv_spread_income, false);
        } else {
            setTextViewChecked(tv_spread_user, false);
            setTextViewChecked(tv_spread_income, true);
        }
    }

    @Override
    public void onClick(View v) {
        // The current page is read first, so a tap on the title that is already selected does
        // nothing.
        int currentItem = vp_my_spread_income.getCurrentItem();
        switch (v.getId()) {
            case R.id.tv_spread_user:
                if (currentItem == 1) {
                    vp_my_spread_income.setCurrentItem(0);
                }
                break;
            case R.id.tv_spread_income:
                if (currentItem == 0) {
                    vp_my_spread_income.setCurrentItem(1);
                }
                break;
        }

    }
}
