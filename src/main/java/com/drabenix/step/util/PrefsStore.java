/*
 * Process-wide wrapper over the private SharedPreferences file named "step", opened on first use
 * from Navigator's application context. Getters return the caller's default when the stored value
 * has another type, since SharedPreferences then throws ClassCastException. Setters write
 * synchronously with commit and return whether the write succeeded. Every accessor also checks for
 * a null preferences handle, falling back to the default or to false.
 */
package com.drabenix.step.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenix.step.activity.Navigator;

public class PrefsStore {
    private static PrefsStore instance;
    private SharedPreferences prefs;

    private PrefsStore(Context appContext) {
        // MODE_PRIVATE restricts the file to this app.
        this.prefs = appContext.getSharedPreferences("step", Context.MODE_PRIVATE);
    }

    /**
     * The first call needs Navigator's application context to be available already, since the
     * constructor reads it.
     */
    public static synchronized PrefsStore getInstance() {
        PrefsStore prefsStore;
        synchronized (PrefsStore.class) {
            if (instance == null) {
                instance = new PrefsStore(Navigator.getAppContext());
            }
            prefsStore = instance;
        }
        return prefsStore;
    }

    public long getLong(String key, long defValue) {
        long value = defValue;
        if (this.prefs != null) {
            try {
                // A value stored under the key as another type, such as a String, throws
                // ClassCastException and the default is kept.
                value = this.prefs.getLong(key, defValue);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public String getString(String key, String defVal) {
        String str = defVal;
        if (this.prefs != null) {
            try {
                // A null defVal is allowed and comes back for a missing key.
                str = this.prefs.getString(key, defVal);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    public boolean getBoolean(String key, boolean defValue) {
        boolean value = defValue;
        if (this.prefs != null) {
            try {
                // An entry stored as a non-boolean keeps defValue.
                value = this.prefs.getBoolean(key, defValue);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public boolean putLong(String key, long val) {
        boolean committed = false;
        if (this.prefs != null) {
            try {
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putLong(key, val);
                // commit writes to disk on the calling thread and returns false if the write
                // failed.
                committed = editor.commit();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return committed;
    }

    public boolean putString(String key, String val) {
        boolean committed = false;
        if (this.prefs != null) {
            try {
                SharedPreferences.Editor editor = this.prefs.edit();
                // A null value removes the key instead of storing null, so a later getString
                // returns the caller's default.
                if (val == null) {
                    editor.remove(key);
                } else {
                    editor.putString(key, val);
                }
                committed = editor.commit();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return committed;
    }

    public boolean putBoolean(String key, boolean val) {
        boolean committed = false;
        if (this.prefs != null) {
            try {
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putBoolean(key, val);
                // Like putLong, this blocks until the write finishes.
                committed = editor.commit();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return committed;
    }
}
