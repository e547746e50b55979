package com.scwang.smartrefresh.layout.listener;

/**
 * Receives whether the app bar is fully expanded and whether it is fully collapsed.
 */
public interface CoordinatorLayoutListener {
     /**
      * Both flags are false together while the bar is only partly scrolled.
      */
     void onCoordinatorUpdate(boolean toTop, boolean toEnd);
}
