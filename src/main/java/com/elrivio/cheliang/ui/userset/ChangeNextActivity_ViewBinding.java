/*
 * Butter Knife binding for ChangeNextActivity. The constructor finds the title bar, phone field,
 * code field and code button in the given root view. It then adds a watcher on the code field that
 * forwards all three text callbacks to the activity and a debounced click handler on the button,
 * and resolves three colors and one drawable. unbind() reverses this and nulls the activity's view
 * fields.
 */
package com.elrivio.cheliang.ui.userset;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

public class ChangeNextActivity_ViewBinding implements Unbinder {
  private ChangeNextActivity target;

  /**
   * Kept only so that unbind() can detach the watcher and the click listener from the same views.
   */
  private View mEtVerfiyView;
  private TextWatcher textWatcher;
  private View mBtnVerfiyView;

  public ChangeNextActivity_ViewBinding(ChangeNextActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // methods in that error.
    view = Utils.findRequiredView(source, R.id.et_verfiy, "field 'mEtVerfiy', method 'beforeTextChanged', method 'onTextChanged', and method 'afterTextChanged'");
    target.mEtVerfiy = Utils.castView(view, R.id.et_verfiy, "field 'mEtVerfiy'", EditText.class);
    mEtVerfiyView = view;
    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.beforeTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'mBtnVerfiy' and method 'onViewClick'");
    target.mBtnVerfiy = Utils.castView(view, R.id.btn_verify, "field 'mBtnVerfiy'", Button.class);
    mBtnVerfiyView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
    // tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
    Context context = source.getContext();
    target.textColor = ContextCompat.getColor(context, R.color.colorc0);
    target.unClickColor = ContextCompat.getColor(context, R.color.colora4);
    target.clickColor = ContextCompat.getColor(context, R.color.colorApp);
    target.optionBg = ContextCompat.getDrawable(context, R.drawable.option_bg);
  }

  @Override
  public void unbind() {
    ChangeNextActivity target = this.target;
    // A second unbind() throws, because the first call clears target before touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mEtPhone = null;
    target.mEtVerfiy = null;
    target.mBtnVerfiy = null;

    ((TextView) mEtVerfiyView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    mEtVerfiyView = null;
    mBtnVerfiyView.setOnClickListener(null);
    mBtnVerfiyView = null;
  }
}
