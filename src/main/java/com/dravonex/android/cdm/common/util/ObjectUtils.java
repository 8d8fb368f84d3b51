/*
 * Null-tolerant string helpers: isEmpty treats null as empty, and toStringOrEmpty turns null into
 * "".
 */
package com.dravonex.android.cdm.common.util;

public class ObjectUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String toStringOrEmpty(Object o) {
        return o == null ? "" : o.toString();
    }
}
