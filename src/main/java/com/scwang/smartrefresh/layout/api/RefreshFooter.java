package com.scwang.smartrefresh.layout.api;

/**
 * Refresh view that also takes a boolean state switch.
 */
public interface RefreshFooter extends RefreshComponent {
    /**
     * Sets the no-more-data state; what the returned boolean means is left to each implementation.
     */
    boolean setNoMoreData(boolean noMoreData);
}
