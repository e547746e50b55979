/*
 * Declares two boolean-taking methods and one float-taking method that return RefreshLayout, plus
 * getLayout, which exposes the ViewGroup behind the handle.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/**
 * Handle to the refresh layout and its view.
 */
public interface RefreshLayout {
    /**
     * Each setter returns a RefreshLayout, so calls can be chained on one handle.
     */
    RefreshLayout a(boolean enable);

    RefreshLayout b(float rate);

    RefreshLayout c(boolean enable);

    ViewGroup getLayout();
}
