/*
 * Connects app bar scrolling in a CoordinatorLayout to a refresh kernel. checkCoordinatorLayout
 * first turns off nested scrolling on the kernel's refresh layout. It then attaches an offset
 * listener to each AppBarLayout among the layout's direct children. Each offset change becomes two
 * flags that go straight to the caller's CoordinatorLayoutListener. Every call adds a new listener
 * object, so calling it twice on one layout delivers each update twice.
 */
package com.scwang.smartrefresh.layout.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;

public class DesignUtil {

    /**
     * Listens to every AppBarLayout inside a CoordinatorLayout and reports whether
     * it is fully expanded and whether it is fully collapsed.
     */
    public static void checkCoordinatorLayout(View appBarLayout, RefreshKernel refreshLayout, CoordinatorLayoutListener appBarOffsetListener) {
        // Throwable is caught, so errors as well as exceptions are only printed and never reach
        // the caller.
        try {
            // Only a CoordinatorLayout is searched; for any other view nothing happens and the
            // listener is never called.
            if (appBarLayout instanceof CoordinatorLayout) {
                // Runs before the children are scanned, so it takes effect even when no
                // AppBarLayout is found.
                refreshLayout.getRefreshLayout().setEnableNestedScroll(false);
                // The instanceof check above makes this cast succeed, since CoordinatorLayout is a
                // ViewGroup.
                ViewGroup viewGroup = (ViewGroup) appBarLayout;
                // Only direct children are checked; an AppBarLayout nested deeper is not found.
                for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt instanceof AppBarLayout) {
                        ((AppBarLayout) childAt).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // Offset is 0 when fully expanded and minus the total scroll range
                                // when collapsed; with a range of 300: 0 gives (true,false), -300
                                // gives (false,true), -120 gives (false,false).
                                appBarOffsetListener.onCoordinatorUpdate(verticalOffset >= 0, verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            // A failure after the nested-scroll call leaves that setting changed while some app
            // bars may have no listener, and the caller gets no signal either way.
            e.printStackTrace();
        }
    }

}
