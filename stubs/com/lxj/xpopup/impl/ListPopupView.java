// Stand-in for the XPopup library.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class ListPopupView extends BasePopupView {
    private final boolean bottom;

    /**
     * This one class serves both list styles in this stub, switched by the bottom flag, where the
     * library has two classes.
     */
    public ListPopupView(Context context, boolean bottom, CharSequence title, String[] items, int[] iconIds,
                         int checkedPosition, OnSelectListener selectListener) {
        super(context);
        this.bottom = bottom;
        float dp = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * dp);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (!bottom) {
            content.setMinimumWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.8f));
        }
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(16);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(padding, padding, padding, padding);
            content.addView(titleView);
        }
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setText(items[i]);
            row.setTextSize(15);
            // In this stub the checked row is only tinted blue, while the library's center list
            // marks it with a check view.
            row.setTextColor(i == checkedPosition ? 0xFF1E88E5 : 0xFF333333);
            row.setGravity(Gravity.CENTER_VERTICAL | (bottom ? Gravity.CENTER_HORIZONTAL : Gravity.START));
            row.setPadding(padding, padding, padding, padding);
            if (iconIds != null && i < iconIds.length) {
                row.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                row.setCompoundDrawablePadding(padding / 2);
            }
            row.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onSelect(position, items[position]);
                }
                if (popupInfo.autoDismiss) {
                    dismiss();
                }
            });
            rows.addView(row);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(rows);
        content.addView(scrollView);
        addView(content);
    }

    @Override
    protected FrameLayout.LayoutParams getPopupLayoutParams() {
        return bottom
                ? new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                : super.getPopupLayoutParams();
    }
}
