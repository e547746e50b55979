/*
 * Centered popup that inflates dialog_progress and exposes its ProgressBar for callers to drive;
 * it adds no behaviour of its own to showing or dismissing.
 */
package com.elrivio.cheliang.util.widght.view;

import android.content.Context;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.CenterPopupView;
import com.elrivio.cheliang.R;

public class ProgressPopup extends CenterPopupView {

    private ProgressBar progressBar;

    public ProgressPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The bar is not created here, only found in the inflated layout, so callers can update
        // progress only after this lookup.
        progressBar = findViewById(R.id.progress);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_progress;
    }

    /**
     * Null until onCreate() has run.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setOnDismissListener(ProgressPopup.OnProgressDismissListener listener) {
    }

    public interface OnProgressDismissListener {

    }
}
