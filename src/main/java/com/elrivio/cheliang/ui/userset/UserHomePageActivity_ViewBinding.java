/*
 * Connects UserHomePageActivity's layout and resources to its fields. The constructor looks up
 * seven views by id and assigns them. It attaches a debouncing listener on the settings view that
 * calls viewClick, and it loads four drawables through the source view's context. unbind detaches
 * that listener, clears the view fields and may be called only once.
 */
package com.elrivio.cheliang.ui.userset;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;

public class UserHomePageActivity_ViewBinding implements Unbinder {
    private UserHomePageActivity target;

    private View viewSet;

    public UserHomePageActivity_ViewBinding(final UserHomePageActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUserName'", TextView.class);
        target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
        target.mRvUserPub = Utils.findRequiredViewAsType(source, R.id.rv_userpub, "field 'mRvUserPub'", RecyclerView.class);
        target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
        // The settings view has no field; it is looked up only to attach the click listener.
        view = Utils.findRequiredView(source, R.id.set, "method 'viewClick'");
        viewSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick();
            }
        });

        // The drawables are resolved from the context of the source view, after all views have
        // been bound.
        Context context = source.getContext();
        target.sexFemale = ContextCompat.getDrawable(context, R.drawable.sex_female);
        target.sexMale = ContextCompat.getDrawable(context, R.drawable.sex_male);
        target.wechat = ContextCompat.getDrawable(context, R.drawable.wechat_white);
        target.phone = ContextCompat.getDrawable(context, R.drawable.phone_white);
    }

    @Override
    public void unbind() {
        UserHomePageActivity target = this.target;
        // Throws if the bindings were already cleared, so a second call fails rather than passing
        // unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mIvAvatar = null;
        target.mIvType = null;
        target.mTvUserName = null;
        target.mTvPosition = null;
        target.mRvUserPub = null;
        target.mIvSex = null;

        // Removing the listener stops the view from calling back into the activity after
        // unbinding.
        viewSet.setOnClickListener(null);
        viewSet = null;
    }
}
