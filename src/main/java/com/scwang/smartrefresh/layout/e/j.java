package com.scwang.smartrefresh.layout.e;

import android.view.ViewGroup;

/**
 * Handle to the refresh layout and its view.
 */
public interface j {
    /**
     * Each setter returns a j, so calls can be chained on one handle.
     */
    j a(boolean enable);

    j b(float rate);

    j c(boolean enable);

    ViewGroup getLayout();
}
