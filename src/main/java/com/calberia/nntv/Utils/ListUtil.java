/*
 * Null-safe emptiness check: true only for a non-null list holding elements.
 */
package com.calberia.nntv.Utils;

import java.util.List;

public class ListUtil {

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
