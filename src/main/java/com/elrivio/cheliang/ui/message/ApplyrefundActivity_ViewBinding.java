/*
 * Connects ApplyrefundActivity's five view fields and its two click handlers to views found under
 * the given root, and releases them in unbind. The constructor throws if a required view is
 * missing or has the wrong type. The submit button and the type selector get debouncing listeners
 * that call apply_refund_btn and apply_type. Both clicked views are kept in fields so unbind can
 * detach their listeners later.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

public class ApplyrefundActivity_ViewBinding implements Unbinder {
  private ApplyrefundActivity target;

  /**
   * Kept so unbind can remove the submit button's click listener; the activity has no field for
   * this view.
   */
  private View applyRefundView;

  private View applyTypeView;

  public ApplyrefundActivity_ViewBinding(ApplyrefundActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.mchoose_image = Utils.findRequiredViewAsType(source, R.id.choose_image, "field 'mchoose_image'", RecyclerView.class);
    target.apply_value = Utils.findRequiredViewAsType(source, R.id.apply_value, "field 'apply_value'", TextView.class);
    target.apply_content = Utils.findRequiredViewAsType(source, R.id.apply_content, "field 'apply_content'", EditText.class);
    target.contactWay = Utils.findRequiredViewAsType(source, R.id.contactWay, "field 'contactWay'", EditText.class);
    // One local variable is reused for both clickable views. Each view is saved to its own field
    // before the variable is reassigned.
    View view;
    view = Utils.findRequiredView(source, R.id.apply_refund_btn, "method 'apply_refund_btn'");
    applyRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.apply_refund_btn();
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_type, "method 'apply_type'");
    applyTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.apply_type();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind call throws IllegalStateException
    // instead of running again.
    ApplyrefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mchoose_image = null;
    target.apply_value = null;
    target.apply_content = null;
    target.contactWay = null;

    applyRefundView.setOnClickListener(null);
    applyRefundView = null;
    applyTypeView.setOnClickListener(null);
    applyTypeView = null;
  }
}
