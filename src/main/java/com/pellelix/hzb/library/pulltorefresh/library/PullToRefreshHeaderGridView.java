package com.pellelix.hzb.library.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.pellelix.hzb.view.HeaderGridView;

/**
 * Pull-to-refresh HeaderGridView; numColumns and spacings in XML go to the grid.
 */
public class PullToRefreshHeaderGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public PullToRefreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new HeaderGridView(context, attrs);
    }
}
