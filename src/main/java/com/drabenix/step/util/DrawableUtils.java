/*
 * Loads a drawable by resource id through Resources.getDrawable before Lollipop and through
 * Context.getDrawable from Lollipop on, where that call exists.
 */
package com.drabenix.step.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class DrawableUtils {
    public static Drawable getDrawableCompat(View targetView, int resid) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? targetView.getResources().getDrawable(resid) : targetView.getContext().getDrawable(resid);
    }
}
