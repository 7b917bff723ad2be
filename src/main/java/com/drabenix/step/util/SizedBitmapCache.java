/*
 * Sizes each cached bitmap by its pixel bytes, so the LruCache evicts the least recently used
 * entries once their total passes maxBytes.
 */
package com.drabenix.step.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The LruCache behind BitmapMemoryCache. Entries are sized by their bitmap's bytes, so maxBytes
 * is a memory budget rather than an entry count.
 */
class SizedBitmapCache extends LruCache<String, Bitmap> {
    final BitmapMemoryCache owner;

    SizedBitmapCache(BitmapMemoryCache owner, int maxBytes) {
        super(maxBytes);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // For example, a 100 x 100 ARGB_8888 bitmap counts as 40000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
