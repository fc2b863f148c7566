package com.pellelix.hzb.listeners;

import android.view.View;

public interface ChangePagerListener {
    /**
     * Called with the view that triggered the page change and two integer values.
     */
    public void toChangePage(View view,int firstValue,int secondValue);
}
