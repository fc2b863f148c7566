package com.pellelix.hzb.library.swipelistview;

import android.content.Context;
import android.util.AttributeSet;

public class MaxHSwipeListView extends SwipeListView {

    public MaxHSwipeListView(Context context, int swipeBackView, int swipeFrontView) {
        super(context, swipeBackView, swipeFrontView);
    }

    public MaxHSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHSwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, so the size is shifted to fit the
        // remaining bits. With AT_MOST the list measures every row and shows at full height inside
        // a ScrollView.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
