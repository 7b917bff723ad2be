/*
 * Background task that runs ImageLoader.resolveBitmap on the executor thread and hands the result
 * to the callback in onPostExecute, on the UI thread. The raw AsyncTask overrides only cast and
 * forward to the typed helpers.
 */
package com.drabenix.step.util;

import android.graphics.Bitmap;

class BitmapLoadTask extends AsyncLoadTask {
    final ImageLoader loader;
    final Bitmap bitmap;
    final String cacheKey;
    final String settings;
    final BitmapCallback callback;

    BitmapLoadTask(ImageLoader loader, Bitmap bitmap, String cacheKey, String settings, BitmapCallback callback) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.cacheKey = cacheKey;
        this.settings = settings;
        this.callback = callback;
    }

    protected Bitmap loadBitmapInBackground(Void... params) {
        return this.loader.resolveBitmap(this.bitmap, this.cacheKey, this.settings);
    }

    protected void deliverBitmap(Bitmap bitmap) {
        // With no callback the result is dropped, though resolveBitmap may already have cached it.
        if (this.callback != null) {
            this.callback.onBitmapLoaded(bitmap);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast holds because ImageLoader.loadBitmap starts the task with a Void[] as its
        // argument array.
        return loadBitmapInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverBitmap((Bitmap) result);
    }
}
