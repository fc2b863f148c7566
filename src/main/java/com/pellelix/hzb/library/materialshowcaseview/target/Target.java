package com.pellelix.hzb.library.materialshowcaseview.target;

import android.graphics.Point;

/**
 * What a showcase shape is drawn around: its centre on screen, in pixels.
 */
public interface Target {
    Point getPoint();
}
