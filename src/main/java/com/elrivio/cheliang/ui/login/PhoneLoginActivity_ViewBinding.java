/*
 * ButterKnife binding for PhoneLoginActivity: the constructor looks up the title bar, both input
 * fields and both buttons in the given root, fills the activity's fields and sets a debouncing
 * click listener on each button that calls the activity's onClick. The two button views are kept
 * in this object so unbind can remove their listeners. unbind then nulls every field once and
 * throws if called again.
 */
package com.elrivio.cheliang.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

/**
 * Keeps the activity and the two clickable views between bind and unbind.
 */
public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  /**
   * Kept only so unbind can remove the listener set on the verify button.
   */
  private View verifyButtonView;

  private View loginButtonView;

  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtVerfiy = Utils.findRequiredViewAsType(source, R.id.et_verfiy, "field 'mEtVerfiy'", EditText.class);
    View view;
    // The view is looked up once and then cast, so the same reference is used for the field and
    // for the listener.
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'mBtnVerfiy' and method 'onClick'");
    target.mBtnVerfiy = Utils.castView(view, R.id.btn_verify, "field 'mBtnVerfiy'", Button.class);
    verifyButtonView = view;
    // The debouncing listener drops a repeat click that arrives before the next frame, so a double
    // tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons share onClick, which tells them apart by view id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mEtPhone = null;
    target.mEtVerfiy = null;
    target.mBtnVerfiy = null;
    target.mBtnLogin = null;

    // The listeners hold the activity through target, so removing them drops the last link from
    // the views back to the activity.
    verifyButtonView.setOnClickListener(null);
    verifyButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
