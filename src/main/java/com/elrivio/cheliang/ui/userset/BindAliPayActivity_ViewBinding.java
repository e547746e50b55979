/*
 * Finds the title bar and the two input fields of BindAliPayActivity and wires btn_bind to
 * viewClick through a debouncing listener. unbind detaches everything once, nulling the fields and
 * the listener, and throws if called again.
 */
package com.elrivio.cheliang.ui.userset;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

public class BindAliPayActivity_ViewBinding implements Unbinder {
  private BindAliPayActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View bindView;

  /**
   * Each required lookup expects its view in the inflated layout, so the constructor must run
   * after the content view is set.
   */
  public BindAliPayActivity_ViewBinding(final BindAliPayActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.et_realname, "field 'mEtRealName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'viewClick'");
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick();
      }
    });
  }

  @Override
  public void unbind() {
    BindAliPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEtAccount = null;
    target.mEtRealName = null;

    bindView.setOnClickListener(null);
    bindView = null;
  }
}
