/*
 * Butter Knife binding for ChangePhoneActivity. The constructor finds the title bar, tip text,
 * code field and code button in the root view. From the code field it forwards only
 * afterTextChanged to the activity, and it routes debounced button clicks to onViewClick. It also
 * resolves two colors and the tip string. unbind() detaches both listeners and nulls the
 * activity's view fields.
 */
package com.elrivio.cheliang.ui.userset;

import android.content.Context;
import android.content.res.Resources;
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

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View mEtVerfiyView;
  private TextWatcher textWatcher;
  private View mBtnVerfiyView;

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et_verfiy, "field 'mEtVerfiy' and method 'afterTextChanged'");
    target.mEtVerfiy = Utils.castView(view, R.id.et_verfiy, "field 'mEtVerfiy'", EditText.class);
    mEtVerfiyView = view;
    textWatcher = new TextWatcher() {
      // Left empty because the activity handles only afterTextChanged.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.unClickColor = ContextCompat.getColor(context, R.color.colora4);
    target.clickColor = ContextCompat.getColor(context, R.color.colorApp);
    // Loaded as a plain resource string; the activity uses it as a format pattern for the stored
    // mobile.
    target.tips = res.getString(R.string.str_verify_phone);
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // Calling unbind() twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.tipsView = null;
    target.mEtVerfiy = null;
    target.mBtnVerfiy = null;

    ((TextView) mEtVerfiyView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    mEtVerfiyView = null;
    mBtnVerfiyView.setOnClickListener(null);
    mBtnVerfiyView = null;
  }
}
