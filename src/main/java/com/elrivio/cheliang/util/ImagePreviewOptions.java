/*
 * Plugs into XPopup as its image loader. Whatever object XPopup passes as url goes straight to
 * Glide, and the request is tied to the target ImageView.
 */
package com.elrivio.cheliang.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * Loads each picture of the XPopup image viewer with Glide.
 */
public class ImagePreviewOptions implements XPopupImageLoader {

    @Override
    public void loadImage(int position, Object url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
