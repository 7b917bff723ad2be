/*
 * Shows short toasts from a string resource or literal text, optionally centred on screen instead
 * of at the default position.
 */
package com.drabenix.step.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, int resid) {
        Toast.makeText(context, resid, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes literal text, whereas the other two methods take a string resource id.
     */
    public static void showCenteredText(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenteredToast(Context context, int resid) {
        Toast toast = Toast.makeText(context, resid, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
