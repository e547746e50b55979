/*
 * ButterKnife binding for LaunchActivity: the constructor finds the required launch image view in
 * the given root and stores it in the activity's field, and unbind clears that field once.
 */
package com.elrivio.cheliang.ui.launch;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivio.cheliang.R;

/**
 * Holds the activity only between bind and unbind.
 */
public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    this.target = target;

    // Throws if no ImageView with id iv_launch exists in source, so a layout change that drops it
    // fails at bind time.
    target.mLaunch = Utils.findRequiredViewAsType(source, R.id.iv_launch, "field 'mLaunch'", ImageView.class);
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLaunch = null;
  }
}
