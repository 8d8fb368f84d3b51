/*
 * Formats a Date with a pattern the caller supplies. Each call builds its own strict
 * SimpleDateFormat in the Chinese locale and the device's default time zone, so no formatter
 * instance is shared between threads.
 */
package com.dravonex.android.cdm.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    private static SimpleDateFormat newFormatter(String format) {

        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.setLenient(false);

        return formatter;
    }

    public static String format(Date date, String pattern) {
        return newFormatter(pattern).format(date);
    }

}
