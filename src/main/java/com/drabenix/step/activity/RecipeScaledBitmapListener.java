/*
 * Volley listener for the scaled recipe photo. It casts the response to a Bitmap and runs it
 * through ImageLoader.loadBitmap. The callback, RecipeScaledBitmapLoadedCallback, stretches the
 * image rather than laying it out.
 */
package com.drabenix.step.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.drabenix.step.util.ImageLoader;

class RecipeScaledBitmapListener implements Response.Listener {

    final ActivityRecipe recipe;
    final String url, settings;

    RecipeScaledBitmapListener(ActivityRecipe recipe, String url, String settings) {
        this.recipe = recipe;
        this.url = url;
        this.settings = settings;
    }

    public void onBitmap(Bitmap bitmap) {
        ImageLoader loader = ImageLoader.getInstance();
        loader.loadBitmap(bitmap, url, settings, new RecipeScaledBitmapLoadedCallback(this));
    }

    @Override
    public void onResponse(Object bitmap) {
        // A response that is not a Bitmap throws ClassCastException here.
        onBitmap((Bitmap) bitmap);
    }
}
