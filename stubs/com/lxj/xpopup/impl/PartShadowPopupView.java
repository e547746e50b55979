// Stand-in for the XPopup library.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected boolean hasShadowBg() {
        return false;
    }

    @Override
    protected FrameLayout.LayoutParams getPopupLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View root = (View) getParent();
        root.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> placeBelowAnchor(root));
        placeBelowAnchor(root);
    }

    private void placeBelowAnchor(View root) {
        int top = 0;
        if (popupInfo.atView != null) {
            int[] anchor = new int[2];
            int[] origin = new int[2];
            popupInfo.atView.getLocationOnScreen(anchor);
            root.getLocationOnScreen(origin);
            // This stub always places the popup below the anchor, while the library's part-shadow
            // popup can open upward when the anchor sits low.
            top = Math.max(0, anchor[1] + popupInfo.atView.getHeight() - origin[1]);
        }
        if (root.getBackground() == null || root.getPaddingTop() != top) {
            root.setPadding(0, top, 0, 0);
            root.setBackground(new InsetDrawable(new ColorDrawable(0x80000000), 0, top, 0, 0));
        }
    }
}
