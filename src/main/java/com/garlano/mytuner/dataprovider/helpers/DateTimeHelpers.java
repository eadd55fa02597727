/*
 * Date helpers for talking to the server: the current time and its UTC text form.
 */
package com.garlano.mytuner.dataprovider.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTimeHelpers {
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private DateTimeHelpers() {
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /** UTC, e.g. "2024-05-01T10:00:00Z". */
    public static String formatDateToServer(Date date) {
        // A new format is made on each call because SimpleDateFormat keeps mutable state;
        // Locale.US keeps ASCII digits on any device.
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
        // The pattern writes a literal Z, so the time must really be UTC.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
