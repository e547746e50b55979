package com.scwang.smartrefresh.layout.f;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Adds per-header and per-footer callbacks to the state listener; each header call has a footer
 * counterpart.
 */
public interface c_2 extends OnRefreshLoadMoreListener, f_2 {
    void A(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    void g(RefreshHeader header, int headerHeight, int extendHeight);

    /**
     * The footer type is the e-package f_2, written out in full because this package has its own
     * f_2.
     */
    void l(com.scwang.smartrefresh.layout.e.f_2 footer, int footerHeight, int extendHeight);

    void m(RefreshHeader header, boolean success);

    void p(com.scwang.smartrefresh.layout.e.f_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    void t(com.scwang.smartrefresh.layout.e.f_2 footer, int footerHeight, int extendHeight);

    void w(RefreshHeader header, int headerHeight, int extendHeight);

    void z(com.scwang.smartrefresh.layout.e.f_2 footer, boolean success);
}
