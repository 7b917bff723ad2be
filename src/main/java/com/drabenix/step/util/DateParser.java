/*
 * One static parse turns a server timestamp into a Date and reports any format failure as
 * BadDateException.
 */
package com.drabenix.step.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the server's timestamps, ISO-8601 in UTC such as "2015-06-01T12:34:56Z".
 */
public class DateParser {
    public static Date parse(String datetime) throws BadDateException {
        // A new format per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // Z is only a literal in the pattern, so this zone is what makes the time count as UTC.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(datetime);
        } catch (ParseException ex) {
            throw new BadDateException();
        }
    }
}
