/*
 * Receives a loaded bitmap, possibly null, from ImageLoader or BitmapLoadTask.
 */
package com.drabenix.step.util;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
