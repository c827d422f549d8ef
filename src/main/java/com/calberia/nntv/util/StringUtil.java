package com.calberia.nntv.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isEmpty(String str) {
        // Trimming makes whitespace-only text count as empty, e.g. "  " is empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Parses json into an instance of cls with Gson. Returns null for empty or malformed text.
     */
    public static Object fromJson(String json, Class<?> cls) {
        if (isEmpty(json)) {
            return null;
        }
        try {
            // The caller casts the returned Object to cls's type; malformed JSON or a type
            // mismatch throws inside Gson and becomes null below.
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * UTF-8 URL encoding; null gives "".
     */
    public static String toURLEncoded(String str) {
        if (str == null) {
            return "";
        }
        try {
            // Spaces become "+" rather than "%20", because URLEncoder does form encoding.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 must be supported on every Java platform, so this fallback to the raw string
            // does not run.
            return str;
        }
    }

    /**
     * Reads an asset file as UTF-8 text; a missing asset gives "".
     */
    public static String readFromFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 1 KB chunks until read returns -1, then decodes the whole buffer at once,
            // so multi-byte characters split across chunks stay intact.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mainland mobile number: 11 digits starting with 1 and then 3-9.
     */
    public static boolean isMobileNO(String mobile) {
        // The whole trimmed string must match, e.g. "13812345678" passes, while "12812345678"
        // fails on its second digit.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile.trim());
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
    }

    /**
     * Replaces each "\\uXXXX" escape in str with its character; other text is kept.
     */
    public static String UnicodeToString(String str) {
        if (str == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Each escape yields a single UTF-16 unit, so a character outside the BMP needs two
            // consecutive escapes.
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement stops a decoded "$" or "\" from being read as a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
