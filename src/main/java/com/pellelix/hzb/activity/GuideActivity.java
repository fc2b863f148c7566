/*
 * Shows a three-page intro, with each page a full-size image in a ViewPager tracked by a circle
 * page indicator. The start button is visible only on the last page. Tapping it sets the
 * firstOpen3 preference to false, opens MainActivity and finishes this screen. The page list is
 * built once in initViews and handed to the adapter before the pager and indicator are linked.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ViewPagerAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.library.viewpagerindicator.CirclePageIndicator;
import com.pellelix.hzb.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager  viewPager;
    private TextView   startButton;
    private CirclePageIndicator indicator;
    private ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        startButton = (TextView) findViewById(R.id.iv_guide_start);
        indicator = (CirclePageIndicator) findViewById(R.id.cpi_guide);
        adapter = new ViewPagerAdapter();

        // Writes the preference before starting MainActivity and finishing, so the flag is already
        // stored when this screen closes.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                SharedPreferenceUtil.setSharedBooleanData(GuideActivity.this, "firstOpen3", false);
                startActivity(intent);
                finish();
            }
        });

        // Final so the page listener can read its size to find the last page.
        final List<View> viewList = new ArrayList<>();
        viewList.add(createImageView(R.drawable.guide1, getResources().getColor(R.color.white)));
        viewList.add(createImageView(R.drawable.guide2, getResources().getColor(R.color.white)));
        viewList.add(createImageView(R.drawable.guide3, getResources().getColor(R.color.white)));
        adapter.setViewList(viewList);
        viewPager.setAdapter(adapter);
        // The indicator is bound to the pager before its listener is set, so page changes are
        // observed through the indicator.
        indicator.setViewPager(viewPager);
        indicator.notifyDataSetChanged();

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // With three pages, position 2 shows the button and positions 0 and 1 hide it.
                // INVISIBLE keeps the button's space in the layout, so the page area does not
                // shift.
                if (position == viewList.size() - 1) {
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    startButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Builds one guide page that fills the pager. FIT_CENTER keeps the image's aspect ratio, and
     * the background colour fills any space the image leaves.
     */
    private ImageView createImageView(int resId, int color) {
        final ImageView image = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(color);
        params.gravity = Gravity.CENTER;
        image.setLayoutParams(params);
        image.setImageResource(resId);

        return image;
    }
}
