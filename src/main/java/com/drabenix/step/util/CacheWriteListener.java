/*
 * Volley success listener that stores the downloaded bitmap in the owning loader's memory cache
 * under its key before passing it on, so later loadBitmap calls for that key are answered from
 * memory.
 */
package com.drabenix.step.util;

import android.graphics.Bitmap;

import com.android.volley.Response;

class CacheWriteListener implements Response.Listener<Bitmap> {
    final VolleyImageLoader owner;
    final String key;
    final Response.Listener<Bitmap> delegate;

    CacheWriteListener(VolleyImageLoader owner, String key, Response.Listener<Bitmap> delegate) {
        this.owner = owner;
        this.key = key;
        this.delegate = delegate;
    }

    @Override
    public void onResponse(Bitmap response) {
        // Caching first means the delegate already finds a warm cache; putBitmap ignores a null
        // bitmap.
        this.owner.memoryCache.putBitmap(this.key, response);
        this.delegate.onResponse(response);
    }
}
