/*
 * Volley listener for a card's big image: passes the downloaded bitmap, the URL and the photo's
 * grab contents to ImageLoader, whose result goes to BitmapLoadCallback.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.drabenix.step.util.ImageLoader;

class ImageLoadCallback implements Response.Listener {
    /**
     * The URL requested at bind time; BitmapLoadCallback compares it with the view's tag to drop
     * stale results.
     */
    final String url;
    final String recipe;
    final PhotoViewHolder holder;

    ImageLoadCallback(PhotoViewHolder holder, String url, String recipe) {
        this.holder = holder;
        this.url = url;
        this.recipe = recipe;
    }

    public void onBitmapLoaded(Bitmap photo) {
        ImageLoader.getInstance().loadBitmap(photo, this.url, this.recipe, new BitmapLoadCallback(this));
    }

    @Override
    public void onResponse(Object response) {
        onBitmapLoaded((Bitmap) response);
    }
}
