/*
 * Joins the refresh, load-more and state-change callbacks with callbacks for one header or footer
 * at a time. The moving callbacks get a drag flag, a percent, an offset and two heights, and the
 * finish callbacks get a success flag. The one-letter methods get the component and its two
 * heights. Because the interface extends both parent interfaces, an implementation must also
 * supply all of their methods.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Adds per-header and per-footer callbacks to the state listener; each header call has a footer
 * counterpart.
 */
public interface OnMultiListener extends OnRefreshLoadMoreListener, OnStateChangedListener {
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    void g(RefreshHeader header, int headerHeight, int extendHeight);

    void l(RefreshFooter footer, int footerHeight, int extendHeight);

    void onHeaderFinish(RefreshHeader header, boolean success);

    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    void t(RefreshFooter footer, int footerHeight, int extendHeight);

    void w(RefreshHeader header, int headerHeight, int extendHeight);

    void onFooterFinish(RefreshFooter footer, boolean success);
}
