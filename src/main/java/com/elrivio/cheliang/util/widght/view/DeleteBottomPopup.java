package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.elrivio.cheliang.R;

/**
 * Bottom sheet with a single delete entry. Tapping it calls j() first and then the listener, if
 * one is set.
 */
public class DeleteBottomPopup extends BottomPopupView {

    private TextView deleteView;

    private OnDismissListener listener;

    public DeleteBottomPopup(Context context) {
        super(context);
    }

    @Override
    protected void u() {
        super.u();
    }

    @Override
    protected void v() {
        super.v();
    }

    @Override
    protected void w() {
        super.w();
        // The view is looked up and bound only in w(), so the click handler does not exist before
        // w() has run.
        deleteView = findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this::onDeleteClick);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_delete;
    }

    private void onDeleteClick(View view) {
        j();
        if (listener != null)
            listener.onDismiss();
    }


    public void setOnDisMissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
