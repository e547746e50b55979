/*
 * Finds PlatformIntroActivity's WebView and TitleBar by id and stores them in its fields. unbind
 * drops both references, and the required lookups throw if a view is missing or has the wrong
 * type.
 */
package com.elrivio.cheliang.ui.shopping;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.util.widght.view.SafetyWebView;

public class PlatformIntroActivity_ViewBinding implements Unbinder {
  private PlatformIntroActivity target;

  public PlatformIntroActivity_ViewBinding(PlatformIntroActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.act_platform_intro_wv, "field 'mWebView'", SafetyWebView.class);
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    PlatformIntroActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTitlebar = null;
  }
}
