package com.scwang.smartrefresh.layout.e;

/**
 * Refresh view that also takes a boolean state switch.
 */
public interface f_2 extends h {
    /**
     * Sets the no-more-data state; what the returned boolean means is left to each implementation.
     */
    boolean c(boolean noMoreData);
}
