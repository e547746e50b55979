/*
 * Static helpers load an image URL into an ImageView with Glide, each center-cropped with no fade:
 * plain, cut to a circle, or with rounded corners. Glide.with(imageView) ties each request to that
 * view's lifecycle.
 */
package com.elrivio.cheliang.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoader{

    public static void loadImage(String url, ImageView imageView){
        Glide.with(imageView).load(url).dontAnimate().centerCrop().into(imageView);
    }
    public static void loadCroppedImage(String url, ImageView imageView){
        Glide.with(imageView).load(url).dontAnimate().centerCrop()
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }
    // 圆角半径10
    public static void loadRoundedImage(String url, ImageView imageView){
        // The second argument is a margin of 0, so the corners curve from the image's own edge;
        // the radius is in bitmap pixels, not dp.
        Glide.with(imageView).load(url).dontAnimate().centerCrop()
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0))).into(imageView);
    }
}
