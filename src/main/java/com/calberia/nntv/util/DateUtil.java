package com.calberia.nntv.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time strings of the old live pages ("yyyy-MM-dd HH:mm:ss", or seconds since 1970).
 */
public class DateUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Milliseconds since 1970 of the time, or 0 when it cannot be read. */
    public static long toTimeMillis(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        String t = time.trim();
        if (t.matches("\\d{9,}")) {
            long v = Long.parseLong(t);
            return t.length() <= 10 ? v * 1000 : v;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(t).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** How long ago the time was: 刚刚, N分钟前, N小时前, N天前, or the date itself after 30 days. */
    public static String toTimebackString(String time) {
        long millis = toTimeMillis(time);
        if (millis == 0) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - millis;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(millis);
    }
}
