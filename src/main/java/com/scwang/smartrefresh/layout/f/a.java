package com.scwang.smartrefresh.layout.f;

/**
 * Receives whether the app bar is fully expanded and whether it is fully collapsed.
 */
public interface a {
     /**
      * Both flags are false together while the bar is only partly scrolled.
      */
     void e(boolean toTop, boolean toEnd);
}
