/*
 * Butter Knife view binding for OrderColseActivity. The constructor looks up each view by id under
 * the given root and stores it in the activity's matching package-visible field, and unbind sets
 * those fields back to null exactly once. The field names passed along are used only in the error
 * text when a lookup fails.
 */
package com.elrivio.cheliang.ui.message;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.util.widght.view.SuperTextView;

/**
 * Holds the bound activity until unbind runs; afterwards it is null, which marks the bindings as
 * cleared.
 */
public class OrderColseActivity_ViewBinding implements Unbinder {
  private OrderColseActivity target;

  /**
   * findRequiredViewAsType throws when the id is missing from source or the view is not of the
   * requested class. The layout therefore has to contain every one of these ids with a matching
   * type.
   */
  public OrderColseActivity_ViewBinding(OrderColseActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.order_statu = Utils.findRequiredViewAsType(source, R.id.order_statu, "field 'order_statu'", TextView.class);
    target.tv_receive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'tv_receive'", TextView.class);
    target.receive_address = Utils.findRequiredViewAsType(source, R.id.receive_address, "field 'receive_address'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", TextView.class);
    target.shopPicture = Utils.findRequiredViewAsType(source, R.id.shopPicture, "field 'shopPicture'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.payMoney, "field 'payMoney'", TextView.class);
    target.payRecordId = Utils.findRequiredViewAsType(source, R.id.payRecordId, "field 'payRecordId'", SuperTextView.class);
    target.payDate = Utils.findRequiredViewAsType(source, R.id.payDate, "field 'payDate'", SuperTextView.class);
    target.logisticsCode = Utils.findRequiredViewAsType(source, R.id.logisticsCode, "field 'logisticsCode'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.payType, "field 'payType'", SuperTextView.class);
    target.tradeNo = Utils.findRequiredViewAsType(source, R.id.tradeNo, "field 'tradeNo'", SuperTextView.class);
    target.deliveryTime = Utils.findRequiredViewAsType(source, R.id.deliveryTime, "field 'deliveryTime'", SuperTextView.class);
    target.has_pay = Utils.findRequiredViewAsType(source, R.id.has_pay, "field 'has_pay'", LinearLayout.class);
    target.has_pay_image = Utils.findRequiredViewAsType(source, R.id.has_pay_image, "field 'has_pay_image'", ImageView.class);
    // view_one and view_two are plain View fields, so they use the untyped lookup with no cast.
    target.view_one = Utils.findRequiredView(source, R.id.view_one, "field 'view_one'");
    target.Shipped = Utils.findRequiredViewAsType(source, R.id.Shipped, "field 'Shipped'", ImageView.class);
    target.view_two = Utils.findRequiredView(source, R.id.view_two, "field 'view_two'");
    target.successfultrade = Utils.findRequiredViewAsType(source, R.id.successfultrade, "field 'successfultrade'", ImageView.class);
    target.order_status_btn = Utils.findRequiredViewAsType(source, R.id.order_status_btn, "field 'order_status_btn'", Button.class);
    target.count_down = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'count_down'", TextView.class);
  }

  /**
   * Must be called at most once. target is cleared before the fields, so a second call fails at
   * the null check.
   */
  @Override
  public void unbind() {
    OrderColseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views of the layout being torn
    // down.
    target.mTitlebar = null;
    target.order_statu = null;
    target.tv_receive = null;
    target.receive_address = null;
    target.shopName = null;
    target.shopPicture = null;
    target.address = null;
    target.payMoney = null;
    target.payRecordId = null;
    target.payDate = null;
    target.logisticsCode = null;
    target.payType = null;
    target.tradeNo = null;
    target.deliveryTime = null;
    target.has_pay = null;
    target.has_pay_image = null;
    target.view_one = null;
    target.Shipped = null;
    target.view_two = null;
    target.successfultrade = null;
    target.order_status_btn = null;
    target.count_down = null;
  }
}
