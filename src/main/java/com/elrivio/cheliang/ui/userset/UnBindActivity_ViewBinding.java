/*
 * Binds UnBindActivity's title bar, tip text, code input and verify button by id, and wires the
 * button to onViewClick through a debouncing listener. It also loads the tips format string from
 * the resources of the source view's context. unbind clears the view fields and the listener, and
 * it may run only once.
 */
package com.elrivio.cheliang.ui.userset;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

public class UnBindActivity_ViewBinding implements Unbinder {
  private UnBindActivity target;

  private View btnVerifyView;

  public UnBindActivity_ViewBinding(UnBindActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsView'", TextView.class);
    target.mEtVerfiy = Utils.findRequiredViewAsType(source, R.id.et_verfiy, "field 'mEtVerfiy'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'mBtnVerfiy' and method 'onViewClick'");
    // The same view becomes both mBtnVerfiy and btnVerifyView; the second reference is kept for
    // unbind.
    target.mBtnVerfiy = Utils.castView(view, R.id.btn_verify, "field 'mBtnVerfiy'", Button.class);
    btnVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick();
      }
    });
    // The string is read once at bind time from the layout's context. unbind leaves tips in place
    // because it holds no view.
    Context context = source.getContext();
    target.tips = context.getResources().getString(R.string.str_verify_phone);
  }

  @Override
  public void unbind() {
    UnBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.tipsView = null;
    target.mEtVerfiy = null;
    target.mBtnVerfiy = null;

    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;
  }
}
