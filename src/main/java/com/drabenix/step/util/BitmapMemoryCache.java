/*
 * Volley ImageCache backed by an LruCache keyed by URL; SizedBitmapCache receives this cache and
 * the size limit.
 */
package com.drabenix.step.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class BitmapMemoryCache implements ImageCache {
    private LruCache lruCache;

    public BitmapMemoryCache() {
        this.lruCache = new SizedBitmapCache(this, 67108864);
    }

    public BitmapMemoryCache(int size) {
        this.lruCache = new SizedBitmapCache(this, size);
    }

    @Override
    public Bitmap getBitmap(String url) {
        // A null key returns null instead of reaching LruCache, which throws on null keys.
        return url != null ? (Bitmap) this.lruCache.get(url) : null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // Null keys or bitmaps are skipped, since LruCache.put throws on either.
        if (url != null && bitmap != null) {
            this.lruCache.put(url, bitmap);
        }
    }
}
