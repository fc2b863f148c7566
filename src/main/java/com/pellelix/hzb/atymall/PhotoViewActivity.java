/*
 * Full-screen image preview. It reads a list of PhotoViewData and a start index from the intent,
 * builds one zoomable PhotoView per entry, and loads each URL with Universal Image Loader. The
 * views are then handed to the ViewPager adapter and the pager jumps to the start index. Tapping
 * an image or the pager closes the screen.
 */
package com.pellelix.hzb.atymall;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ViewPagerAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.bean.PhotoViewData;
import com.pellelix.hzb.library.viewpagerindicator.CirclePageIndicator;
import com.pellelix.hzb.util.ImageDisplayType;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 描述:    大图预览viewpager所在界面
 */
public class PhotoViewActivity extends BaseActivity {
    //photoView集合，作为ViewPager的页面
    private List<View> photoViews = new ArrayList<>();
    private ViewPagerAdapter adapter;
    private CirclePageIndicator indicator;
    private ViewPager viewPager;
    private List<String> urls;
    //数据源
    private ArrayList<PhotoViewData> datas;
    /**
     * Start page; defaults to 0 when the "position" extra is absent.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.photoViewPager);
        indicator = (CirclePageIndicator) findViewById(R.id.cpi_good_photo_indicator);
        adapter = new ViewPagerAdapter();
        //通过意图传递过来数据 ，并显示
        datas = (ArrayList<PhotoViewData>) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", 0);
        setActionBarPaddingForTransParentStatusBar(R.id.photoViewPager);
        // The adapter is attached while still empty; pages arrive later through setViewList in
        // initViewPager.
        viewPager.setAdapter(adapter);
        //可以显示滑动页面的位置
        indicator.setViewPager(viewPager);
        //点击界面，关闭当前界面
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewActivity.this.finish();
            }
        });
        initViewPager();
    }

    private void initViewPager() {
        for (PhotoViewData bean : datas) {
            PhotoView photoView = new PhotoView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
            photoView.setLayoutParams(params);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setBackgroundColor(getResources().getColor(R.color.half_tra));
            // Each photo gets its own tap listener that finishes the activity, so a single tap on
            // an image closes the preview just as a tap on the pager does.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    PhotoViewActivity.this.finish();
                }
            });
            photoViews.add(photoView);
            ImageLoader.getInstance().displayImage(bean.getImg_url(), photoView, getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE));
        }
        // Pages are handed over only after all are built. setCurrentItem runs afterwards so the
        // start index exists, and ViewPager clamps an index past the last page.
        adapter.setViewList(photoViews);
        viewPager.setCurrentItem(position);
    }
}
