/*
 * Binds PaymentMethodActivity's views and resources by hand. The constructor looks up the title
 * bar and the account text, and casts the two bind buttons into fields. It attaches debouncing
 * listeners that pass each of the four clickable views to viewOnClick, where the activity switches
 * on the view's id. It also reads the two colour resources from the source view's context into int
 * fields. unbind may run only once; it nulls the view fields and removes every listener it
 * attached.
 */
package com.elrivio.cheliang.ui.userset;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

public class PaymentMethodActivity_ViewBinding implements Unbinder {
  private PaymentMethodActivity target;

  private View viewAliBind;

  private View viewWxBind;

  private View viewAliPay;

  private View viewWxPay;

  public PaymentMethodActivity_ViewBinding(final PaymentMethodActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mTvAliAccount = Utils.findRequiredViewAsType(source, R.id.tv_ali_account, "field 'mTvAliAccount'", TextView.class);
    // Each bind button is both a field and a click target, so one lookup is cast into the field
    // and also kept for removing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.tv_alibind, "field 'mTvAliBind' and method 'viewOnClick'");
    target.mTvAliBind = Utils.castView(view, R.id.tv_alibind, "field 'mTvAliBind'", TextView.class);
    viewAliBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wxbind, "field 'mTvWXBind' and method 'viewOnClick'");
    target.mTvWXBind = Utils.castView(view, R.id.tv_wxbind, "field 'mTvWXBind'", TextView.class);
    viewWxBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOnClick(v);
      }
    });
    // The account rows are click targets only; their views are kept just so unbind can detach the
    // listeners.
    view = Utils.findRequiredView(source, R.id.rl_alipay, "method 'viewOnClick'");
    viewAliPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wxpay, "method 'viewOnClick'");
    viewWxPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOnClick(v);
      }
    });
    // Colours are read once at bind time from the view's context, so the activity holds plain
    // ints.
    Context context = source.getContext();
    target.selectColor = ContextCompat.getColor(context, R.color.colorApp);
    target.unSelectColor = ContextCompat.getColor(context, R.color.colora4);
  }

  @Override
  public void unbind() {
    PaymentMethodActivity target = this.target;
    // A second unbind throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvAliAccount = null;
    target.mTvAliBind = null;
    target.mTvWXBind = null;

    // Removing each listener drops the reference that the anonymous listener holds to the
    // activity.
    viewAliBind.setOnClickListener(null);
    viewAliBind = null;
    viewWxBind.setOnClickListener(null);
    viewWxBind = null;
    viewAliPay.setOnClickListener(null);
    viewAliPay = null;
    viewWxPay.setOnClickListener(null);
    viewWxPay = null;
  }
}
