/*
 * Error listener for the small-image request made by loadSmallBitmap that serves the full-size
 * image instead. If the full image is already cached under key, it is shrunk to fit width by
 * height, cached under cacheKey and delivered. Otherwise a full-size request is queued whose
 * success goes to NetworkImageListener, which reads this object's fields.
 */
package com.drabenix.step.util;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

class FallbackImageListener implements Response.ErrorListener {
    final VolleyImageLoader owner;
    final String key;
    final int width;
    final int height;
    final String cacheKey;
    final Response.Listener<Bitmap> listener;
    final Bitmap.Config config;
    final Response.ErrorListener errorListener;

    FallbackImageListener(VolleyImageLoader owner, String key, int width, int height, String cacheKey, Response.Listener<Bitmap> listener, Bitmap.Config config, Response.ErrorListener errorListener) {
        this.owner = owner;
        this.key = key;
        this.width = width;
        this.height = height;
        this.cacheKey = cacheKey;
        this.listener = listener;
        this.config = config;
        this.errorListener = errorListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Bitmap source = this.owner.memoryCache.getBitmap(this.key);
        if (source != null) {
            Bitmap small = BitmapUtils.scaleToFitInside(source, this.width, this.height);
            if (small != null) {
                this.owner.memoryCache.putBitmap(this.cacheKey, small);
                this.listener.onResponse(small);
                return;
            }
            // Reached when scaleToFitInside returned null, for example a width of 0 from an
            // unmeasured view; the full image is delivered and nothing is cached under cacheKey.
            this.listener.onResponse(source);
            return;
        }
        // Bounds of 0 and 0 make Volley decode at full size; a second failure goes to the caller's
        // errorListener, which may be null.
        this.owner.requestQueue.add(new ImageRequest(this.key, new NetworkImageListener(this), 0, 0, this.config, this.errorListener));
    }
}
