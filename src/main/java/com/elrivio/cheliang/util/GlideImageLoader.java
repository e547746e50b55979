package com.elrivio.cheliang.util;

import android.widget.ImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Each request is tied to the given ImageView. loadRoundedImage adds RoundedCornersTransformation
 * with radius 10 and margin 0.
 */
public class GlideImageLoader{

    public static void loadImage(String url, ImageView imageView){
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(imageView).load(url).dontAnimate()).centerCrop()).into(imageView);
    }
    public static void loadCroppedImage(String url, ImageView imageView){
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(imageView).load(url).dontAnimate()).centerCrop())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(imageView);
    }
    // 圆角半径10
    public static void loadRoundedImage(String url, ImageView imageView){
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(imageView).load(url).dontAnimate()).centerCrop())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0))).into(imageView);
    }
}
