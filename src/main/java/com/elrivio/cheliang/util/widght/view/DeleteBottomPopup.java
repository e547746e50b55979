package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.elrivio.cheliang.R;

/**
 * Bottom sheet with a single delete entry. Tapping it calls dismiss() first and then the listener, if
 * one is set.
 */
public class DeleteBottomPopup extends BottomPopupView {

    private TextView deleteView;

    private OnDismissListener listener;

    public DeleteBottomPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The view is looked up and bound only in onShow(), so the click handler does not exist before
        // onShow() has run.
        deleteView = findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this::onDeleteClick);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_delete;
    }

    private void onDeleteClick(View view) {
        dismiss();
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
