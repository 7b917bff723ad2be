/*
 * Success listener for the full-size fallback request that FallbackImageListener queues. It caches
 * the full image under the original key, then a copy shrunk to fit the requested box under the
 * small key, and delivers the shrunk copy, or the full image when scaling returns null, such as
 * for a bound below 1 or out of memory.
 */
package com.drabenix.step.util;

import android.graphics.Bitmap;

import com.android.volley.Response;

class NetworkImageListener implements Response.Listener<Bitmap> {
    final FallbackImageListener parent;

    NetworkImageListener(FallbackImageListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Bitmap response) {
        this.parent.owner.memoryCache.putBitmap(this.parent.key, response);
        Bitmap small = BitmapUtils.scaleToFitInside(response, this.parent.width, this.parent.height);
        if (small != null) {
            this.parent.owner.memoryCache.putBitmap(this.parent.cacheKey, small);
            this.parent.listener.onResponse(small);
            return;
        }
        this.parent.listener.onResponse(response);
    }
}
