// Stand-in for the XPopup library.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public View atView;
    /**
     * These fields are primitive here, but Boolean in the library.
     */
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean autoDismiss = true;
    public boolean autoOpenSoftInput = false;
}
