/*
 * Connects ConfimOrderActivity's annotated fields and click handlers to the views of its layout,
 * in the same way as Butter Knife's bind classes. The constructor looks up each required view by
 * id and assigns it to the matching activity field. It wraps the click targets in
 * DebouncingOnClickListener, so repeated quick taps are ignored. unbind reverses this, clearing
 * the activity's fields and the four click listeners, and it can run only once.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.util.widght.view.SuperTextView;

public class ConfimOrderActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that is how a second unbind call is detected.
   */
  private ConfimOrderActivity target;

  /**
   * The four click views are kept here so unbind can detach their listeners, including the order
   * and notice buttons, which have no field on the activity.
   */
  private View viewNoAddress;

  private View viewHasAddress;

  private View viewPlaceOrder;

  private View viewBeforeBuying;

  public ConfimOrderActivity_ViewBinding(final ConfimOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type; the
    // quoted text only names the field in that error message.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.comfim_address = Utils.findRequiredViewAsType(source, R.id.comfim_address, "field 'comfim_address'", TextView.class);
    target.shopPicture = Utils.findRequiredViewAsType(source, R.id.shopPicture, "field 'shopPicture'", ImageView.class);
    target.shop_name = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shop_name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.all_price = Utils.findRequiredViewAsType(source, R.id.all_price, "field 'all_price'", TextView.class);
    target.click_alipay = Utils.findRequiredViewAsType(source, R.id.click_alipay, "field 'click_alipay'", SuperTextView.class);
    target.click_wechatpay = Utils.findRequiredViewAsType(source, R.id.click_wechatpay, "field 'click_wechatpay'", SuperTextView.class);
    target.receiver = Utils.findRequiredViewAsType(source, R.id.receiver, "field 'receiver'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    // findRequiredView followed by castView is used where the same view is both a field and a
    // click target.
    view = Utils.findRequiredView(source, R.id.no_address, "field 'no_address' and method 'no_address'");
    target.no_address = Utils.castView(view, R.id.no_address, "field 'no_address'", FrameLayout.class);
    viewNoAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.no_address();
      }
    });
    // The has_address frame calls the same no_address method, so tapping a shown address also
    // opens the address manager.
    view = Utils.findRequiredView(source, R.id.has_address, "field 'has_address' and method 'no_address'");
    target.has_address = Utils.castView(view, R.id.has_address, "field 'has_address'", FrameLayout.class);
    viewHasAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.no_address();
      }
    });
    target.tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tips'", TextView.class);
    // Placeanorder and Beforebuying only handle clicks, so no activity field receives these views.
    view = Utils.findRequiredView(source, R.id.Placeanorder, "method 'Placeanorder'");
    viewPlaceOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Placeanorder();
      }
    });
    view = Utils.findRequiredView(source, R.id.Beforebuying, "method 'Beforebuying'");
    viewBeforeBuying = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Beforebuying();
      }
    });
  }

  @Override
  public void unbind() {
    ConfimOrderActivity target = this.target;
    // A second unbind call fails here instead of dereferencing the cleared view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.comfim_address = null;
    target.shopPicture = null;
    target.shop_name = null;
    target.price = null;
    target.all_price = null;
    target.click_alipay = null;
    target.click_wechatpay = null;
    target.receiver = null;
    target.mobile = null;
    target.address = null;
    target.no_address = null;
    target.has_address = null;
    target.tips = null;

    // Removing the listeners drops the views' hold on the anonymous listeners, which capture the
    // activity.
    viewNoAddress.setOnClickListener(null);
    viewNoAddress = null;
    viewHasAddress.setOnClickListener(null);
    viewHasAddress = null;
    viewPlaceOrder.setOnClickListener(null);
    viewPlaceOrder = null;
    viewBeforeBuying.setOnClickListener(null);
    viewBeforeBuying = null;
  }
}
