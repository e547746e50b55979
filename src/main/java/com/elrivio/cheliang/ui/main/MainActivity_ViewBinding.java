/*
 * Connects MainActivity's three view fields and its floating-button click to views found under the
 * given root, and undoes that in unbind. The constructor throws if a required view is missing or
 * has the wrong type. Clicks pass through a debouncing listener that calls onClick. unbind clears
 * target first, so a second call throws IllegalStateException.
 */
package com.elrivio.cheliang.ui.main;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elrivio.cheliang.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so that unbind can detach the click listener after the target's fields are cleared.
   */
  private View fabView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.mBottomNavView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mBottomNavView'", BottomNavigationView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onClick'");
    target.mFab = Utils.castView(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.out_layout = Utils.findRequiredViewAsType(source, R.id.out_layout, "field 'out_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomNavView = null;
    target.mFab = null;
    target.out_layout = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
