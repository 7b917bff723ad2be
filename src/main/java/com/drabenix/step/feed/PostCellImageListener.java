/*
 * Middle step of a grid cell's image load, between the download started through VolleyImageLoader
 * and the holder update in PostCellImageCallback.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.util.ImageLoader;

/**
 * Takes the downloaded bitmap and passes it on for processing with the small-image URL and the
 * photo's grab contents; the result goes to PostCellImageCallback.
 */
class PostCellImageListener implements Response.Listener<Bitmap> {

    final PostCellViewHolder holder;
    final String url;
    final String recipe;

    PostCellImageListener(PostCellViewHolder holder, String url, String recipe) {
        this.holder = holder;
        this.url = url;
        this.recipe = recipe;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        // The small-image form of the URL is passed on, but the callback still compares the
        // holder's tag against the original url field.
        String smallUrl = Photo.makeSmallImageUrl(url);
        ImageLoader.getInstance().loadBitmap(bitmap, smallUrl, recipe, new PostCellImageCallback(this));
    }
}
