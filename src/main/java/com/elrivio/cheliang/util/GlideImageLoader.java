package com.elrivio.cheliang.util;

import android.widget.ImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Each request is tied to the given ImageView. loadRoundedImage adds RoundedCornersTransformation
 * with radius 10 and margin 0.
 */
public class GlideImageLoader{

    public static void loadImage(String url, ImageView imageView){
        ((com.bumptech.glide.f_2) ((com.bumptech.glide.f_2) com.bumptech.glide.b_2.u(imageView).u(url).h()).c()).u0(imageView);
    }
    public static void loadCroppedImage(String url, ImageView imageView){
        ((com.bumptech.glide.f_2) ((com.bumptech.glide.f_2) com.bumptech.glide.b_2.u(imageView).u(url).h()).c())
                .a(com.bumptech.glide.request.g_2.j0(new com.bumptech.glide.load.resource.bitmap.k())).u0(imageView);
    }
    // 圆角半径10
    public static void loadRoundedImage(String url, ImageView imageView){
        ((com.bumptech.glide.f_2) ((com.bumptech.glide.f_2) com.bumptech.glide.b_2.u(imageView).u(url).h()).c())
                .a(com.bumptech.glide.request.g_2.j0(new RoundedCornersTransformation(10, 0))).u0(imageView);
    }
}
