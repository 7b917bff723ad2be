/*
 * Process-wide loader that applies stored effect settings to a given bitmap and memoizes the
 * result in a memory cache keyed by URL. loadBitmap answers cache hits synchronously and otherwise
 * starts a BitmapLoadTask on a cached thread pool; the task calls resolveBitmap off the UI thread
 * and delivers on it. Both paths share the cache, so a result computed by one task is found by the
 * next call with the same key.
 */
package com.drabenix.step.util;

import android.graphics.Bitmap;

import com.drabenix.step.activity.Navigator;
import com.drabenix.step.db.EffectSettings;
import com.drabenix.step.filter.BitmapEffects;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static ImageLoader instance;
    BitmapMemoryCache memoryCache;
    Executor executor;

    private ImageLoader() {
        // Cache size is one thirty-second of the total memory MemoryUtils reports, capped at
        // 39452672. Example: 1073741824 bytes give 33554432, under the cap, and the cap keeps the
        // int cast from overflowing.
        long availableMemory = MemoryUtils.getAvailableMemory() / 32;
        if (availableMemory > 39452672) {
            availableMemory = 39452672;
        }
        this.memoryCache = new BitmapMemoryCache((int) availableMemory);
        this.executor = Executors.newCachedThreadPool();
    }

    /**
     * Lazily creates the single instance; the static synchronized method and the inner block lock
     * the same class monitor, so the second lock is a re-entry.
     */
    public static synchronized ImageLoader getInstance() {
        ImageLoader imageLoader;
        synchronized (ImageLoader.class) {
            if (instance == null) {
                instance = new ImageLoader();
            }
            imageLoader = instance;
        }
        return imageLoader;
    }

    /**
     * Order matters: a cached result wins even over a different source bitmap, a null source
     * returns null, and settings that EffectSettings.parse turns into null return the source
     * unchanged and uncached.
     */
    public Bitmap resolveBitmap(Bitmap bitmap, String url, String settings) {
        Bitmap bm = this.memoryCache.getBitmap(url);
        if (bm != null) {
            return bm;
        }
        if (bitmap == null) {
            return bitmap;
        }
        EffectSettings e = EffectSettings.parse(settings);
        if (e == null) {
            return bitmap;
        }
        bm = BitmapEffects.applyEffects(Navigator.getAppContext(), bitmap, e);
        // When applyEffects returns the same instance nothing is cached, so the source bitmap is
        // never stored under the URL and later calls run the effects again.
        if (bm == bitmap) {
            return bm;
        }
        this.memoryCache.putBitmap(url, bm);
        return bm;
    }

    public Bitmap getCachedBitmap(String url) {
        return this.memoryCache.getBitmap(url);
    }

    /**
     * On a cache hit the callback runs synchronously and null is returned; otherwise the started
     * task is returned.
     */
    public AsyncLoadTask loadBitmap(Bitmap bitmap, String url, String settings, BitmapCallback callback) {
        Bitmap bm = this.memoryCache.getBitmap(url);
        if (bm != null) {
            if (callback != null) {
                callback.onBitmapLoaded(bm);
            }
            return null;
        }
        AsyncLoadTask loadTask = new BitmapLoadTask(this, bitmap, url, settings, callback);
        loadTask.executeOnExecutor(this.executor, new Void[0]);
        return loadTask;
    }
}
