/*
 * Masks the middle of a phone number for display.
 */
package com.elrivio.cheliang.util;

public class PhoneUtil {

    /**
     * 隐藏手机号中间四位: 13812345678 -> 138****5678
     */
    public static String formatMobile(String mobile) {
        // Null and strings shorter than 7 characters come back unchanged. At exactly 7, "1234567"
        // becomes "123****4567", so all seven digits remain visible.
        if (mobile == null || mobile.length() < 7) return mobile;
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}
