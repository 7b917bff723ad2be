/*
 * Small device helpers: an upper-case random UUID string, hiding the soft keyboard for a view's
 * window, and a one-line device description.
 */
package com.drabenix.step.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

public class SystemUtils {
    public static String randomUuid() {
        // A 36-character UUID with upper-case hex digits and dashes.
        return UUID.randomUUID().toString().toUpperCase();
    }

    public static void hideKeyboard(View targetView) {
        InputMethodManager imm = (InputMethodManager) targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when an input method is active, using the view's application window token
        // with flags 0.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(targetView.getApplicationWindowToken(), 0);
        }
    }

    public static String deviceInfo() {
        return "DEVICE: " + Build.DEVICE + ", DISPLAY: " + Build.DISPLAY + ", VERSION.SDK_INT: " + Build.VERSION.SDK_INT;
    }
}
