/*
 * Full-screen popup that only supplies the fragment_originalfactory layout and adds no behavior of
 * its own.
 */
package com.elrivio.cheliang.util.widght.view;

import android.content.Context;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.elrivio.cheliang.R;

/**
 * 原厂相关
 */
public class CustomFullScreenPopup extends FullScreenPopupView {
    public CustomFullScreenPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fragment_originalfactory;
    }
}
