/*
 * Formats epoch times in the device's default time zone and locale, with a new formatter made for
 * each call.
 */
package com.quareza.zhuawawa.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Epoch millis as "yyyy-MM-dd HH:mm". */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
