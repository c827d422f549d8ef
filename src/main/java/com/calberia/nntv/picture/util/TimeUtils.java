package com.calberia.nntv.picture.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text conversions.
 */
public class TimeUtils {

    private static final String LONG_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds of the date text read with pattern; 0 when it does not parse.
     */
    public static long getStringToDate(String dateString, String pattern) {
        if (dateString == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateString).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getDateToString(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milliseconds));
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss"; null when the text does not parse.
     */
    public static Date strToDateLong(String strDate) {
        if (strDate == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(LONG_PATTERN, Locale.getDefault()).parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Writes "yyyy-MM-dd HH:mm:ss"; null gives "".
     */
    public static String dateToStrLong(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(LONG_PATTERN, Locale.getDefault()).format(date);
    }
}
