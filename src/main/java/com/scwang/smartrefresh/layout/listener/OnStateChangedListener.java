/*
 * Declares one callback that receives a refresh layout together with its previous and new
 * RefreshState.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Refresh state change listener.
 */
public interface OnStateChangedListener {
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
