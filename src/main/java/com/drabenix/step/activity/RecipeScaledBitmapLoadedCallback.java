/*
 * Shows a loaded recipe bitmap stretched to fill. The background view gets the cached bitmap for
 * the listener's URL, and the photo view gets the loaded one, both with FIT_XY. layoutImage is not
 * called, so the views keep their current size.
 */
package com.drabenix.step.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drabenix.step.util.BitmapCallback;
import com.drabenix.step.util.VolleyImageLoader;

class RecipeScaledBitmapLoadedCallback implements BitmapCallback {

    final RecipeScaledBitmapListener listener;

    RecipeScaledBitmapLoadedCallback(RecipeScaledBitmapListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        listener.recipe.photoBackgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        listener.recipe.photoBackgroundView.setImageBitmap(VolleyImageLoader.getInstance().getCachedBitmap(listener.url));
        listener.recipe.photoView.setImageBitmap(bitmap);
        listener.recipe.photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        listener.recipe.photoView.setTag(null);
    }
}
