// Stand-in for the XPopup library (skeleton; to be completed).
package com.lxj.xpopup.impl;

import android.content.Context;

public class LoadingPopupView {
    public LoadingPopupView(Context context, CharSequence title) {
    }

    public LoadingPopupView show() {
        return this;
    }

    public void dismiss() {
    }
}
