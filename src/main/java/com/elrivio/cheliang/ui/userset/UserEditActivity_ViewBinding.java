/*
 * Connects UserEditActivity's layout to its fields and click handler. The constructor looks up
 * each view by id, casts it to the field's type and assigns it. It also attaches a debouncing
 * listener that forwards clicks to viewClick on the sex row, the nickname row and the avatar row.
 * The three clickable views are kept so unbind can detach their listeners and drop every reference
 * to the activity.
 */
package com.elrivio.cheliang.ui.userset;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.elrivio.cheliang.R;
import com.elrivio.cheliang.util.widght.view.SuperTextView;

public class UserEditActivity_ViewBinding implements Unbinder {
    private UserEditActivity target;

    private View viewSex;

    private View viewNick;

    private View viewAvatar;

    /**
     * Each required lookup fails with an exception naming the field or method when the id is
     * absent from the layout.
     */
    public UserEditActivity_ViewBinding(final UserEditActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.stv_sex, "field 'stvSex' and method 'viewClick'");
        target.stvSex = Utils.castView(view, R.id.stv_sex, "field 'stvSex'", SuperTextView.class);
        viewSex = view;
        // The debouncing listener drops clicks that arrive before the previous one has been
        // processed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_nick, "field 'stvNick' and method 'viewClick'");
        target.stvNick = Utils.castView(view, R.id.stv_nick, "field 'stvNick'", SuperTextView.class);
        viewNick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        // The avatar row has no field, so it is looked up only to attach its click listener.
        view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'viewClick'");
        viewAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of repeating the work.
        UserEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.ivAvatar = null;
        target.stvSex = null;
        target.stvNick = null;

        viewSex.setOnClickListener(null);
        viewSex = null;
        viewNick.setOnClickListener(null);
        viewNick = null;
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
    }
}
