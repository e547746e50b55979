/*
 * Static helpers for the whole app. They join strings with commas, take the uppercase initial of a
 * name (the pinyin initial for GB2312 level-one characters), check whether the Alipay app is
 * installed, shift GCJ-02 coordinates toward WGS-84 and open the photo picker. getFirstLetter
 * reads the two lookup tables below. openImagePicker gives the picker the GLIDE_ENGINE defined at
 * the bottom. isAliPayInstalled depends on the application context that CheLiangApp exposes.
 */
package com.elrivio.cheliang.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elrivio.cheliang.CheLiangApp;
import com.elrivio.cheliang.bean.LatLng;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.nio.charset.Charset;
import java.util.List;

public class AppUtils {

    /**
     * 用逗号连接, 如 ["1","2"] -> "1,2"
     */
    public static String listToString(List<String> list) {
        // An empty list gives an empty string. Elements are joined as they are, so a comma inside
        // an element cannot be told apart from a separator.
        return TextUtils.join(",", list);
    }

    // GB2312 一级汉字按拼音排序, 各声母的起始区位码
    private static final int[] GB_POSITIONS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * The 23 letters pair with the first 23 entries of GB_POSITIONS. Letter i covers codes from
     * GB_POSITIONS[i] up to but not including GB_POSITIONS[i + 1], which is why that table holds
     * one more entry than there are letters.
     */
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * 首字母(大写), 汉字取拼音首字母, 其他为 "#"
     */
    public static String getFirstLetter(String name) {
        // Null or empty names fall into the "#" group.
        if (TextUtils.isEmpty(name)) return "#";
        char c = name.charAt(0);
        // ASCII is handled without encoding. Letters are upper-cased, while digits, spaces and
        // punctuation all map to "#".
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
        }
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        // A character that GB2312 encodes in fewer than two bytes stops here instead of being read
        // as a code pair.
        if (bytes.length < 2) return "#";
        // Subtracting 160 from each byte turns the pair into zone * 100 + position. For example,
        // bytes 0xB0 0xA1 give (176 - 160) * 100 + (161 - 160) = 1601, the first entry, so the
        // loop returns "A".
        int position = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        // This is a linear scan over the ranges. Codes below 1601, or at 5590 and above, match no
        // range and fall through to "#".
        for (int i = 0; i < GB_LETTERS.length(); i++) {
            if (position >= GB_POSITIONS[i] && position < GB_POSITIONS[i + 1]) {
                return String.valueOf(GB_LETTERS.charAt(i));
            }
        }
        return "#";
    }

    public static boolean isAliPayInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when no package with this name is
            // installed, and that exception is the only signal used.
            CheLiangApp.Companion.getCONTEXT().getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 火星坐标(GCJ-02)转 WGS-84, 高德导航 dev=1 时由高德再加偏
     */
    public static LatLng convertLatLng(LatLng latLng) {
        double lat = latLng.getLat(), lng = latLng.getLong();
        // Points outside this longitude and latitude box come back as the same object, unshifted.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return latLng;
        // Both series are computed relative to longitude 105 and latitude 35. They give the shift
        // in meters, which is converted to degrees below.
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double a = 6378245.0, ee = 0.00669342162296594323;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // The latitude shift becomes degrees by dividing by the meridian radius of curvature, a(1
        // - ee) / magic^1.5, scaled by π/180. Here a is the ellipsoid radius and ee its squared
        // eccentricity.
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        // The longitude shift is divided by the radius of the parallel, a / sqrt(magic) *
        // cos(lat), scaled by π/180. So the same distance in meters becomes more degrees the
        // farther the point is from the equator.
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        // The computed shift is subtracted, and the result is a new LatLng, so the caller's object
        // is not modified.
        return new LatLng(lng - dLng, lat - dLat);
    }

    /**
     * 打开相册选图(压缩), 结果在 onActivityResult 的 PictureConfig.CHOOSE_REQUEST
     */
    public static void openImagePicker(Activity activity, List<LocalMedia> selected, int maxCount) {
        // selected is passed back in so that photos chosen earlier show as already ticked.
        // maxCount caps the total, and compressed images are returned.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GLIDE_ENGINE)
                .maxSelectNum(maxCount)
                .isCompress(true)
                .selectionData(selected)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Every thumbnail, folder cover and preview in the picker loads through plain Glide. As a
     * static field, it is created when the class loads, before openImagePicker can use it.
     */
    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            // The long-image view and the completion callback are not used here. Long pictures
            // therefore show in the ordinary ImageView, and the callback is never invoked.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    };
}
