/*
 * Callback through which a fragment passes a screen title to its host.
 */
package com.pellelix.hzb.transaction;

public interface BaseTitleView {
    void setActivityTitle(String title);
}
