package com.drabenix.step.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, int resid) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, resid, 0).show();
    }

    public static void showCenteredText(Context context, String text) {
        Toast toast = Toast.makeText(context, text, 0);
        // Gravity 17 is Gravity.CENTER, with no offset.
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    public static void showCenteredToast(Context context, int resid) {
        Toast toast = Toast.makeText(context, resid, 0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }
}
