/*
 * Connects SettingActivity to its inflated layout. The constructor looks up each view by id, fills
 * the five typed fields and gives fourteen rows a click listener that forwards to onViewClick. It
 * keeps its own reference to every clickable view so that unbind can detach the listeners later.
 * Binding must happen before the activity reads any bound field, and unbind may run only once;
 * after it, the activity's view fields are null.
 */
package com.elrivio.cheliang.ui.userset;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.util.widght.view.SuperTextView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, and that null also marks the
   * binding as already cleared.
   */
  private SettingActivity target;

  /**
   * Kept only so that unbind can remove the listener; for the user row it is the same object as
   * mStvUser.
   */
  private View stvUserView;

  private View stvOrderView;

  private View stvMethodView;

  private View stvClearView;

  private View stvAddressView;

  private View stvSellView;

  private View stvFeedbackView;

  private View stvBindView;

  private View tvExitView;

  private View stvCoopView;

  private View stvInfoView;

  private View stvPrivateView;

  private View stvProtocolView;

  private View stvUpdateView;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // is not a TitleBar. A layout change therefore fails at bind time instead of leaving a null to
    // crash later.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    View view;
    // One lookup serves both the field and the click method, and the description string names both
    // for the error message. castView then checks that the view is a SuperTextView before
    // assigning it.
    view = Utils.findRequiredView(source, R.id.stv_user, "field 'mStvUser' and method 'onViewClick'");
    target.mStvUser = Utils.castView(view, R.id.stv_user, "field 'mStvUser'", SuperTextView.class);
    stvUserView = view;
    // DebouncingOnClickListener drops extra taps that arrive before the previous one has been
    // handled, then passes the view on to onViewClick, which picks the action from its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_order, "field 'mStvOrder' and method 'onViewClick'");
    target.mStvOrder = Utils.castView(view, R.id.stv_order, "field 'mStvOrder'", SuperTextView.class);
    stvOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_method, "field 'mStvMethod' and method 'onViewClick'");
    target.mStvMethod = Utils.castView(view, R.id.stv_method, "field 'mStvMethod'", SuperTextView.class);
    stvMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_clear, "field 'mStvClear' and method 'onViewClick'");
    target.mStvClear = Utils.castView(view, R.id.stv_clear, "field 'mStvClear'", SuperTextView.class);
    stvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // From here on the rows have no field in the activity; they are looked up only to receive the
    // shared click handler.
    view = Utils.findRequiredView(source, R.id.stv_address, "method 'onViewClick'");
    stvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_sell, "method 'onViewClick'");
    stvSellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_feedback, "method 'onViewClick'");
    stvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_bind, "method 'onViewClick'");
    stvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The exit text view uses the same handler; onViewClick tells it apart by R.id.tv_exit.
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClick'");
    tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_coop, "method 'onViewClick'");
    stvCoopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_info, "method 'onViewClick'");
    stvInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_private, "method 'onViewClick'");
    stvPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_protocol, "method 'onViewClick'");
    stvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_update, "method 'onViewClick'");
    stvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  /**
   * unbind copies target into a local and nulls the field before anything else, so a second call
   * hits the IllegalStateException. It then clears the activity's view fields and every stored
   * listener, so neither side keeps the other's views reachable.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mStvUser = null;
    target.mStvOrder = null;
    target.mStvMethod = null;
    target.mStvClear = null;

    // Each listener is removed before its reference is dropped, so a late tap cannot reach the
    // detached activity.
    stvUserView.setOnClickListener(null);
    stvUserView = null;
    stvOrderView.setOnClickListener(null);
    stvOrderView = null;
    stvMethodView.setOnClickListener(null);
    stvMethodView = null;
    stvClearView.setOnClickListener(null);
    stvClearView = null;
    stvAddressView.setOnClickListener(null);
    stvAddressView = null;
    stvSellView.setOnClickListener(null);
    stvSellView = null;
    stvFeedbackView.setOnClickListener(null);
    stvFeedbackView = null;
    stvBindView.setOnClickListener(null);
    stvBindView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;
    stvCoopView.setOnClickListener(null);
    stvCoopView = null;
    stvInfoView.setOnClickListener(null);
    stvInfoView = null;
    stvPrivateView.setOnClickListener(null);
    stvPrivateView = null;
    stvProtocolView.setOnClickListener(null);
    stvProtocolView = null;
    stvUpdateView.setOnClickListener(null);
    stvUpdateView = null;
  }
}
