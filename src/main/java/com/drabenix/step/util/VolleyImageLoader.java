/*
 * Process-wide Volley image loader with its own URL-keyed memory cache. loadBitmap serves cache
 * hits synchronously, otherwise queues an ImageRequest whose success CacheWriteListener caches.
 * display binds results to ImageViews through view tags and TagImageListener. loadSmallBitmap
 * requests the small variant first and on error falls back, through FallbackImageListener and
 * NetworkImageListener, to the full image, caching both sizes.
 */
package com.drabenix.step.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.drabenix.step.activity.Navigator;
import com.drabenix.step.photo.Photo;

public class VolleyImageLoader {
    private static VolleyImageLoader instance;
    BitmapMemoryCache memoryCache;
    public RequestQueue requestQueue;

    private VolleyImageLoader() {
        // Sized like ImageLoader: total memory / 32, capped at 39452672. This cache is separate
        // from ImageLoader's, so the two never share entries.
        long availableMemory = MemoryUtils.getAvailableMemory() / 32;
        if (availableMemory > 39452672) {
            availableMemory = 39452672;
        }
        this.memoryCache = new BitmapMemoryCache((int) availableMemory);
        // The request queue is created from the application context and lives as long as the
        // singleton.
        this.requestQueue = Volley.newRequestQueue(Navigator.getAppContext());
    }

    public static synchronized VolleyImageLoader getInstance() {
        VolleyImageLoader volleyImageLoader;
        synchronized (VolleyImageLoader.class) {
            if (instance == null) {
                instance = new VolleyImageLoader();
            }
            volleyImageLoader = instance;
        }
        return volleyImageLoader;
    }

    /**
     * Defaults to the view's current scale type and RGB_565, which stores 2 bytes per pixel.
     */
    public static void display(ImageView imageView, String url) {
        display(imageView, url, imageView.getScaleType(), Bitmap.Config.RGB_565);
    }

    public static void display(ImageView imageView, String url, ImageView.ScaleType scaleType, Bitmap.Config config) {
        // Tagging comes first, even for a null or empty URL, so any earlier pending load for this
        // view no longer matches the tag and is ignored.
        imageView.setTag(url);
        if (!StringUtils.isEmpty(url)) {
            // Before layout getWidth and getHeight are 0, which reaches Volley as no size limit.
            getInstance().loadBitmap(url, new TagImageListener(url, imageView, scaleType), imageView.getWidth(), imageView.getHeight(), config, null);
        }
    }

    public Bitmap getCachedBitmap(String url) {
        return this.memoryCache.getBitmap(url);
    }

    /**
     * A null or empty URL does nothing, and no listener is called.
     */
    public void loadBitmap(String url, Response.Listener<Bitmap> listener, int width, int height, Bitmap.Config config, Response.ErrorListener errorListener) {
        if (!StringUtils.isEmpty(url)) {
            int max;
            // A width or height above 640 replaces both bounds with 640; 800x300 becomes 640x640
            // while 300x500 passes unchanged, and ImageRequest keeps the aspect ratio within the
            // bounds.
            if (width <= 640 && height <= 640) {
                max = height;
            } else {
                width = 640;
                max = 640;
            }
            // The cache check comes after sizing and is keyed by URL alone, so a cached bitmap is
            // returned at its stored size whatever size is requested now.
            Bitmap cached = this.memoryCache.getBitmap(url);
            if (cached != null) {
                listener.onResponse(cached);
                return;
            }
            this.requestQueue.add(new ImageRequest(url, new CacheWriteListener(this, url, listener), width, max, config, errorListener));
        }
    }

    // Tries the small image first and falls back to the original one on error.
    public void loadSmallBitmap(String url, Response.Listener<Bitmap> listener, int width, int height, Bitmap.Config config, Response.ErrorListener errorListener) {
        if (!StringUtils.isEmpty(url)) {
            // The fallback caches the full image under url and its fitted copy under smallUrl, so
            // a later call for the same url finds smallUrl in the cache.
            String smallUrl = Photo.makeSmallImageUrl(url);
            loadBitmap(smallUrl, listener, width, height, config, new FallbackImageListener(this, url, width, height, smallUrl, listener, config, errorListener));
        }
    }
}
