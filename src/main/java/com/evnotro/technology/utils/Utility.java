/*
 * Turns a Unix timestamp in seconds, given as text, into yyyy-MM-dd HH:mm. Empty or null text
 * gives the empty string.
 */
package com.evnotro.technology.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

    /**
     * @param seconds unix 时间戳（秒）
     * @return yyyy-MM-dd HH:mm
     */
    public static String String2AllDate(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        // Formats in the device's default time zone, after scaling seconds by 1000 ("90" becomes
        // 90000 ms). Non-numeric text throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
    }
}
