package com.calberia.nntv.util;

public class ValidateUtil {

    /**
     * True when str is a non-empty run of digits, optionally signed (e.g. a video id).
     */
    public static boolean isInteger(String str) {
        return str != null && str.matches("[-+]?\\d+");
    }
}
