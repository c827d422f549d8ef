package com.calberia.nntv.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renmefen.mvvm.network.APITest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers for values read from the server. Server times have the form
 * "yyyy-MM-dd HH:mm:ss".
 */
public class StringUtils {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns the trimmed text of value, or "" for null.
     */
    public static String StrTrim(Object value) {
        if (value == null) {
            return "";
        }
        return value.toString().trim();
    }

    /**
     * Returns value as an int: numbers are converted, text is parsed after trimming. Null or text
     * that is not a whole number gives 0.
     */
    public static int StrTrimInt(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Turns a server path into a full address. Values starting with "http" come back unchanged;
     * others are joined onto MAIN_API, with one slash between. Null or blank gives "".
     */
    public static String setUrl(String url) {
        String value = StrTrim(url);
        if (value.length() == 0 || value.startsWith("http")) {
            return value;
        }
        if (value.startsWith("/")) {
            return APITest.MAIN_API + value;
        }
        return APITest.MAIN_API + "/" + value;
    }

    /**
     * A name that is an 11-digit mobile number is shown with its middle four digits hidden, for
     * example 13812345678 becomes 138****5678. Other names come back unchanged.
     */
    public static String phoneNumberName(String name) {
        String value = StrTrim(name);
        if (isPhoneNumber(value)) {
            return value.substring(0, 3) + "****" + value.substring(7);
        }
        return value;
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone.trim());
    }

    /**
     * Describes how long ago time was: 刚刚, N分钟前, N小时前, N天前 (up to a week), then the date
     * "yyyy-MM-dd". Text that is not a server time comes back trimmed.
     */
    public static String getTimeRange(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return StrTrim(time);
        }
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 7 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * Short form of a server time: "MM-dd HH:mm" within the current year, otherwise "yyyy-MM-dd".
     */
    public static String convertToShortTime(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return StrTrim(time);
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Date parseTime(String time) {
        String value = StrTrim(time);
        if (value.length() < 10) {
            return null;
        }
        try {
            if (value.length() >= TIME_FORMAT.length()) {
                return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(value);
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(value.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }
}
