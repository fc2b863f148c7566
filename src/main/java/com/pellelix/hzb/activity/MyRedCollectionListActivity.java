/*
 * Shows two copies of the same list fragment in a swipeable pager, one given mode 1 and one given
 * mode 2, beneath two clickable tab titles and an underline indicator. initViews builds both
 * fragments with their argument bundles, gives them to the pager adapter, and links the titles and
 * the pager in both directions. Tapping a title moves the pager, and selecting a page recolours
 * the titles. It uses the same layout and view ids as MySpreadIncomeActivity. The pager's current
 * index is the only shared state: position 0 is the undergoing tab, and any other position is the
 * finished tab.
 */
package com.pellelix.hzb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.FragmentViewPagerAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.fragments.MyRedCollectionListFragment;
import com.pellelix.hzb.library.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyRedCollectionListActivity extends BaseActivity {
    private TextView underGoingTitle;
    private TextView finishedTitle;
    private UnderlinePageIndicator pagerIndicator;
    private ViewPager viewPager;
    private MyRedCollectionListFragment mUGFragment;
    private MyRedCollectionListFragment mFFragment;
    private FragmentViewPagerAdapter adapter;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_income);
        initViews();
    }

    private void initViews() {
        setTitleWithBack(R.string.my_red_collection_list);
        underGoingTitle = (TextView) findViewById(R.id.tv_spread_user);
        finishedTitle = (TextView) findViewById(R.id.tv_spread_income);
        pagerIndicator = (UnderlinePageIndicator) findViewById(R.id.ulvpi_my_spread_income);

        fragments = new ArrayList<Fragment>();
        Bundle mUGBundle = new Bundle();
        // The two fragments differ only in the "mode" value of their arguments: 1 for the
        // undergoing page and 2 for the finished page.
        mUGBundle.putInt("mode", 1);
        // Fragment.instantiate creates the fragment by class name and attaches the bundle as its
        // arguments.
        mUGFragment = (MyRedCollectionListFragment) Fragment.instantiate(this, MyRedCollectionListFragment.class.getName(), mUGBundle);
        Bundle mFBundle = new Bundle();
        mFBundle.putInt("mode", 2);
        mFFragment = (MyRedCollectionListFragment) Fragment.instantiate(this, MyRedCollectionListFragment.class.getName(), mFBundle);
        // The order of adding fixes the page indexes: the mode 1 fragment is page 0 and the mode 2
        // fragment is page 1. Both listeners below assume this order.
        fragments.add(mUGFragment);
        fragments.add(mFFragment);
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);

        viewPager = (ViewPager) findViewById(R.id.vp_my_spread_income);
        viewPager.setAdapter(adapter);
        // This comes after setAdapter so that the indicator is bound to a pager that already has
        // its two pages.
        pagerIndicator.setViewPager(viewPager);
        pagerIndicator.setFades(false);

        underGoingTitle.setText(R.string.red_collection_undergoing);
        finishedTitle.setText(R.string.state_finished);

        underGoingTitle.setOnClickListener(viewClickListener);
        finishedTitle.setOnClickListener(viewClickListener);
        // Adding a listener does not report the page already showing, so both titles keep their
        // layout colours until the first page change.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Only two pages exist, so any position other than 0 means the finished page.
            if (position == 0) {
                setTextViewChecked(underGoingTitle, true);
                setTextViewChecked(finishedTitle, false);
            } else {
                setTextViewChecked(underGoingTitle, false);
                setTextViewChecked(finishedTitle, true);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_spread_user:
                    // The guard skips the call when the tapped tab is already showing. Passing
                    // true makes the pager scroll smoothly to the page.
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0, true);
                    }
                    break;
                case R.id.tv_spread_income:
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1, true);
                    }
                    break;
            }
        }
    };

    /**
     * The selected title is coloured text_red and the other text_normal. Both listener paths use
     * this.
     */
    private void setTextViewChecked(TextView text, boolean checked) {
        if (checked)
            text.setTextColor(getResources().getColor(R.color.text_red));
        else
            text.setTextColor(getResources().getColor(R.color.text_normal));
    }
}
