/*
 * Null-safe string helpers in which null counts as empty, or gives null or false, instead of
 * throwing.
 */
package com.drabenix.step.util;

import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean contains(String s, String substr) {
        // An empty substring gives false here, whereas String.contains("") is true.
        return (isEmpty(s) || isEmpty(substr) || !s.contains(substr)) ? false : true;
    }

    public static int length(String str) {
        return str == null ? 0 : str.length();
    }

    public static boolean equals(String a, String b) {
        // Two nulls are not equal here: equals(null, null) is false.
        return (a == null || b == null || !a.equals(b)) ? false : true;
    }

    /**
     * Case conversion here and in toUpperCase uses the default locale.
     */
    public static String toLowerCase(String str) {
        return str != null ? str.toLowerCase() : null;
    }

    public static String toUpperCase(String str) {
        return str != null ? str.toUpperCase() : null;
    }

    public static String trim(String str) {
        return str != null ? str.trim() : null;
    }

    public static boolean isEmail(String email) {
        if (isEmpty(email)) {
            return false;
        }
        return Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(email).matches();
    }
}
