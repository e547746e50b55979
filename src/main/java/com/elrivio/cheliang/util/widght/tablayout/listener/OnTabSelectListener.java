/*
 * Callbacks for a tab press: a newly selected tab, or the current one pressed again.
 */
package com.elrivio.cheliang.util.widght.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelected(int position);

    void onTabReselected(int position);
}
