/*
 * Null-tolerant JSON getters. Each returns the default when the object is null, the key is absent
 * or maps to JSON null, or the value cannot be coerced to the requested type, printing the
 * exception in the last case. The two-argument forms default to 0, false or null, and the array
 * and object getters always default to null.
 */
package com.drabenix.step.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static double optDouble(JSONObject obj, String key, double defVal) {
        // isNull is true both for a missing key and for an explicit JSON null, so both fall back
        // to defVal.
        if (obj != null && !obj.isNull(key)) {
            try {
                // getDouble also parses numeric strings, so "2.5" yields 2.5, while "abc" throws
                // and keeps defVal.
                defVal = obj.getDouble(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defVal;
    }

    public static int optInt(JSONObject obj, String key) {
        return optInt(obj, key, 0);
    }

    public static int optInt(JSONObject obj, String key, int defVal) {
        if (obj != null && !obj.isNull(key)) {
            try {
                // getInt truncates doubles and numeric strings, so 3.9 and "3.9" both give 3.
                defVal = obj.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defVal;
    }

    public static long optLong(JSONObject obj, String key) {
        return optLong(obj, key, 0);
    }

    public static long optLong(JSONObject obj, String key, long defVal) {
        if (obj != null && !obj.isNull(key)) {
            try {
                // Same coercion as getInt, to a long.
                defVal = obj.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defVal;
    }

    public static String optString(JSONObject obj, String key) {
        return optString(obj, key, null);
    }

    public static String optString(JSONObject obj, String key, String defVal) {
        if (obj != null && !obj.isNull(key)) {
            try {
                // getString converts any non-null value to text, so the number 42 becomes "42".
                defVal = obj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defVal;
    }

    public static boolean optBoolean(JSONObject obj, String key) {
        return optBoolean(obj, key, false);
    }

    public static boolean optBoolean(JSONObject obj, String key, boolean defVal) {
        if (obj != null && !obj.isNull(key)) {
            try {
                // getBoolean accepts real booleans and the strings "true" or "false" in any case;
                // anything else throws and keeps defVal.
                defVal = obj.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defVal;
    }

    public static double optDouble(JSONObject obj, String key) {
        return optDouble(obj, key, 0.0d);
    }

    public static JSONArray optJSONArray(JSONObject obj, String key) {
        JSONArray array = null;
        if (obj != null && !obj.isNull(key)) {
            try {
                // A value of another type, such as an object, yields null rather than a default.
                array = obj.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    public static JSONObject optJSONObject(JSONObject obj, String key) {
        JSONObject jobj = null;
        if (obj != null && !obj.isNull(key)) {
            try {
                // A value of another type, such as an array, yields null.
                jobj = obj.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jobj;
    }
}
