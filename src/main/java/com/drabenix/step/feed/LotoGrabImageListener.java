/*
 * Receives the downloaded bitmap for one grab cell and hands it to ImageLoader with the derived
 * small-image URL and the recipe. The result comes back through LotoGrabImageCallback, which reads
 * this object's holder, url and photoId to check and update the cell.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.util.ImageLoader;

class LotoGrabImageListener implements Response.Listener<Bitmap> {

    final LotoGrabViewHolder holder;
    final String url;
    final String recipe;
    final long photoId;

    LotoGrabImageListener(LotoGrabViewHolder holder, String url, String recipe, long photoId) {
        this.holder = holder;
        this.url = url;
        this.recipe = recipe;
        this.photoId = photoId;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        String smallUrl = Photo.makeSmallImageUrl(url);
        ImageLoader.getInstance().loadBitmap(bitmap, smallUrl, recipe, new LotoGrabImageCallback(this));
    }
}
