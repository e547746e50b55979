// Stand-in for the XPopup library.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ListPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class XPopup {
    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        /**
         * This stub unboxes into PopupInfo's primitive fields, so passing null here throws a
         * NullPointerException; the library stores it in a Boolean field.
         */
        public Builder dismissOnBackPressed(Boolean dismiss) {
            popupInfo.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            popupInfo.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder autoDismiss(Boolean autoDismiss) {
            popupInfo.autoDismiss = autoDismiss;
            return this;
        }

        public Builder autoOpenSoftInput(Boolean autoOpen) {
            popupInfo.autoOpenSoftInput = autoOpen;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        /**
         * Bottom and center lists share one ListPopupView class in this stub, while the library
         * returns separate bottom-list and center-list popup classes.
         */
        public ListPopupView asBottomList(CharSequence title, String[] items, OnSelectListener selectListener) {
            return (ListPopupView) asCustom(new ListPopupView(context, true, title, items, null, -1, selectListener));
        }

        public ListPopupView asCenterList(CharSequence title, String[] items, int[] iconIds, int checkedPosition,
                                          OnSelectListener selectListener) {
            return (ListPopupView) asCustom(new ListPopupView(context, false, title, items, iconIds, checkedPosition, selectListener));
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context, title));
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<?> urls,
                                                  boolean isInfinite, int placeholderColor,
                                                  int placeholderStrokeColor, int placeholderRadius,
                                                  boolean isShowIndicator,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            return (ImageViewerPopupView) asCustom(new ImageViewerPopupView(context, srcView, currentPosition, urls,
                    isInfinite, placeholderColor, placeholderStrokeColor, placeholderRadius, isShowIndicator,
                    srcViewUpdateListener, imageLoader));
        }
    }
}
