/*
 * A callback with a single method, so a lambda can implement it; it receives the RefreshLayout
 * handle.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /**
     * Called with the refresh layout.
     */
    void onLoadMore(RefreshLayout layout);
}
