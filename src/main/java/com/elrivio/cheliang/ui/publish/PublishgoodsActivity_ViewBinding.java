/*
 * Binds PublishgoodsActivity's views from a root view and wires two click targets to its methods.
 * The constructor looks up each required view by id and type and keeps the two clickable views in
 * fields. It then attaches click listeners that call publishCommodity and forumNeedKnow on the
 * target. unbind reverses this: it nulls the bound fields, detaches both listeners and drops its
 * own references.
 */
package com.elrivio.cheliang.ui.publish;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

public class PublishgoodsActivity_ViewBinding implements Unbinder {
  private PublishgoodsActivity target;

  /**
   * Held only so that unbind can detach the click listener from this view.
   */
  private View publishCommodityView;

  /**
   * Kept for the same reason as publishCommodityView, since this view has a listener but no field
   * on the target.
   */
  private View forumNeedKnowView;

  public PublishgoodsActivity_ViewBinding(final PublishgoodsActivity target, View source) {
    this.target = target;

    View view;
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.mchoose_image = Utils.findRequiredViewAsType(source, R.id.choose_image, "field 'mchoose_image'", RecyclerView.class);
    target.mshow_option = Utils.findRequiredViewAsType(source, R.id.show_option, "field 'mshow_option'", RecyclerView.class);
    target.commodityName = Utils.findRequiredViewAsType(source, R.id.commodityName, "field 'commodityName'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.location_address = Utils.findRequiredViewAsType(source, R.id.location_address, "field 'location_address'", TextView.class);
    target.needknow_check = Utils.findRequiredViewAsType(source, R.id.needknow_check, "field 'needknow_check'", CheckBox.class);
    // Looked up once as a plain View because it serves both as the publishCommodity field and as a
    // click target. castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.publishCommodity, "field 'publishCommodity' and method 'publishCommodity'");
    target.publishCommodity = Utils.castView(view, R.id.publishCommodity, "field 'publishCommodity'", TextView.class);
    publishCommodityView = view;
    // The debouncing listener drops clicks that follow in quick succession before calling the
    // target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.publishCommodity();
      }
    });
    // Only a click method is bound to this id, so no field on the target is assigned.
    view = Utils.findRequiredView(source, R.id.forumNeedKnow, "method 'forumNeedKnow'");
    forumNeedKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forumNeedKnow();
      }
    });
  }

  @Override
  public void unbind() {
    PublishgoodsActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mchoose_image = null;
    target.mshow_option = null;
    target.commodityName = null;
    target.description = null;
    target.location_address = null;
    target.needknow_check = null;
    target.publishCommodity = null;

    // The listeners are removed so the views no longer call into the released activity.
    publishCommodityView.setOnClickListener(null);
    publishCommodityView = null;
    forumNeedKnowView.setOnClickListener(null);
    forumNeedKnowView = null;
  }
}
