/*
 * Turns a date string into a compact one-unit age label such as "5m" or "2d".
 */
package com.drabenix.step.util;

import java.util.Date;

public class TimeAgoUtils {
    public static String timeAgo(String datetime) {
        // Null, empty or unparsable input counts as 0, so the age is measured from the epoch and
        // shows in years.
        long t = (System.currentTimeMillis() - parseTimeMillis(datetime)) / 1000;
        // Future times and ages under one second give an empty string.
        if (t < 1) {
            return "";
        }
        if (t < 60) {
            return t + "s";
        }
        if (t < 3600) {
            return t / 60 + "m";
        }
        if (t < 86400) {
            return t / 3600 + "h";
        }
        if (t < 604800) {
            return t / 86400 + "d";
        }
        if (t < 31536000) {
            // Uses 7-day weeks and 365-day years; for example 90000 seconds gives "1d" and 700000
            // gives "1w".
            return t / 604800 + "w";
        }
        return t / 31536000 + "y";
    }

    public static long parseTimeMillis(String datetime) {
        if (datetime == null || datetime.length() < 1) {
            return 0;
        }
        try {
            Date d = DateParser.parse(datetime);
            if (d != null) {
                return d.getTime();
            }
            return 0;
        } catch (BadDateException ex) {
            ex.printStackTrace();
            return 0;
        }
    }
}
