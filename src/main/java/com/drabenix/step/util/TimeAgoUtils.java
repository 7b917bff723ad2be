package com.drabenix.step.util;

import java.util.Date;

public class TimeAgoUtils {
    public static String timeAgo(String datetime) {
        // The age is in whole seconds. Null, empty or unparsable input counts as time 0, the
        // epoch.
        long t = (System.currentTimeMillis() - parseTimeMillis(datetime)) / 1000;
        // Future or sub-second times give an empty string.
        if (t < 1) {
            return "";
        }
        if (t < 60) {
            // For example, 45 gives "45s", 90 gives "1m", 7200 gives "2h" and 172800 gives "2d".
            return new StringBuilder(String.valueOf(t)).append("s").toString();
        }
        if (t < 3600) {
            return new StringBuilder(String.valueOf(t / 60)).append("m").toString();
        }
        if (t < 86400) {
            return new StringBuilder(String.valueOf(t / 3600)).append("h").toString();
        }
        if (t < 604800) {
            return new StringBuilder(String.valueOf(t / 86400)).append("d").toString();
        }
        if (t < 31536000) {
            return new StringBuilder(String.valueOf(t / 604800)).append("w").toString();
        }
        return new StringBuilder(String.valueOf(t / 31536000)).append("y").toString();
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
