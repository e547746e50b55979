/*
 * Formats and parses dates with SimpleDateFormat in the China locale; getCurrentTime and getWeek
 * build on formatDate and toMillis. A new formatter is created on every call, so no formatter
 * instance is shared between threads.
 */
package com.elrivio.cheliang.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** 日期, 也用作上传目录 post/<日期>/ */
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    /** 服务器时间 */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        return getCurrentTime(DEFAULT_PATTERN);
    }

    public static String getCurrentTime(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static long toMillis(String pattern, String time) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            // Unparseable text yields 0, the epoch. So getWeek on bad input returns the weekday of
            // that instant instead of throwing.
            return 0;
        }
    }

    /**
     * 星期几, 如 "星期一"
     */
    public static String getWeek(String time, String pattern) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(toMillis(pattern, time)));
    }
}
