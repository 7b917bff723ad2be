package com.drabenix.step.feed;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.util.ImageLoader;

/**
 * Takes the downloaded bitmap and passes it on for processing with the small-image URL and the
 * photo's grab contents; the result goes to ArtistImageCallback.
 */
class RecipeImageListener implements Response.Listener<Bitmap> {

    final RecipeViewHolder holder;
    final String url;
    final String recipeName;

    RecipeImageListener(RecipeViewHolder holder, String url, String recipeName) {
        this.holder = holder;
        this.url = url;
        this.recipeName = recipeName;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        String smallUrl = Photo.makeSmallImageUrl(url);
        ImageLoader.getInstance().loadBitmap(bitmap, smallUrl, recipeName, new ArtistImageCallback(this));
    }
}
