/*
 * Volley listener for a recipe photo. It keeps the activity, URL and settings and casts each
 * response to a Bitmap. It then passes the bitmap to ImageLoader.loadBitmap with a
 * RecipeBitmapLoadedCallback, which later places the result in the activity's image views.
 */
package com.drabenix.step.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.drabenix.step.util.ImageLoader;

class RecipeBitmapListener implements Response.Listener {

    final ActivityRecipe recipe;
    final String url, settings;

    RecipeBitmapListener(ActivityRecipe recipe, String url, String settings) {
        this.recipe = recipe;
        this.url = url;
        this.settings = settings;
    }

    public void onBitmap(Bitmap bitmap) {
        ImageLoader loader = ImageLoader.getInstance();
        // The raw bitmap goes through loadBitmap before it is displayed.
        loader.loadBitmap(bitmap, url, settings, new RecipeBitmapLoadedCallback(this));
    }

    @Override
    public void onResponse(Object bitmap) {
        // A response that is not a Bitmap throws ClassCastException here.
        onBitmap((Bitmap) bitmap);
    }
}
