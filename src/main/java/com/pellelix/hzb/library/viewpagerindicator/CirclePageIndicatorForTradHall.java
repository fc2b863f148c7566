package com.pellelix.hzb.library.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circle indicator of the trading hall's buy/sell pages, on a white background: orange for
 * the current page, grey for the others.
 */
public class CirclePageIndicatorForTradHall extends CirclePageIndicator {

    public CirclePageIndicatorForTradHall(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorForTradHall(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColors(0xffcccccc, 0xffff6600);
    }
}
