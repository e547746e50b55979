/*
 * Looks up the six views by id in the source view, casting each to its field's type, and wires the
 * two clickable views to forumNeedKnow and publishpots through debouncing listeners. unbind()
 * nulls the fields and detaches the listeners, and works once: a second call throws.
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

/**
 * Binds the activity's six view fields and its two click handlers. unbind() undoes both.
 */
public class PublishpostsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PublishpostsActivity target;

  private View forumNeedKnowView;

  private View publishpotsView;

  public PublishpostsActivity_ViewBinding(final PublishpostsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
    target.mchoose_image = Utils.findRequiredViewAsType(source, R.id.choose_image, "field 'mchoose_image'", RecyclerView.class);
    target.publishposts_title = Utils.findRequiredViewAsType(source, R.id.publishposts_title, "field 'publishposts_title'", EditText.class);
    target.publishContent = Utils.findRequiredViewAsType(source, R.id.publishContent, "field 'publishContent'", EditText.class);
    target.location_address = Utils.findRequiredViewAsType(source, R.id.location_address, "field 'location_address'", TextView.class);
    target.needknow_check = Utils.findRequiredViewAsType(source, R.id.needknow_check, "field 'needknow_check'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.forumNeedKnow, "method 'forumNeedKnow'");
    // Kept so unbind() can detach the listener from this view.
    forumNeedKnowView = view;
    // The debouncing listener ignores clicks arriving in quick succession, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forumNeedKnow();
      }
    });
    view = Utils.findRequiredView(source, R.id.publishpots, "method 'publishpots'");
    publishpotsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.publishpots();
      }
    });
  }

  @Override
  public void unbind() {
    PublishpostsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mchoose_image = null;
    target.publishposts_title = null;
    target.publishContent = null;
    target.location_address = null;
    target.needknow_check = null;

    // Removing the listeners drops the views' references to the activity held through these
    // handlers.
    forumNeedKnowView.setOnClickListener(null);
    forumNeedKnowView = null;
    publishpotsView.setOnClickListener(null);
    publishpotsView = null;
  }
}
