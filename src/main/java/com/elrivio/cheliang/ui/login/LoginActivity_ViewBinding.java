/*
 * ButterKnife binding for LoginActivity: the constructor looks up the WeChat button, the phone
 * button and the privacy text in the given root and stores them in the activity's fields, and
 * unbind nulls them once. Click listeners are set by the activity itself, not here.
 */
package com.elrivio.cheliang.ui.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrivio.cheliang.R;

/**
 * The target reference is the only state; unbind clears it to mark the binding as used.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the view id is missing or has the wrong type, naming the
    // field in the message.
    target.mWxLogin = Utils.findRequiredViewAsType(source, R.id.wx_login, "field 'mWxLogin'", LinearLayout.class);
    target.mPhoneLogin = Utils.findRequiredViewAsType(source, R.id.phone_login, "field 'mPhoneLogin'", LinearLayout.class);
    target.tvPrivate = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'tvPrivate'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the activity's references to the views after unbind.
    target.mWxLogin = null;
    target.mPhoneLogin = null;
    target.tvPrivate = null;
  }
}
