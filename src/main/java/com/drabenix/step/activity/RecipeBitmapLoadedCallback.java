package com.drabenix.step.activity;

import android.graphics.Bitmap;

import com.drabenix.step.util.BitmapCallback;
import com.drabenix.step.util.VolleyImageLoader;

class RecipeBitmapLoadedCallback implements BitmapCallback {

    final RecipeBitmapListener listener;

    RecipeBitmapLoadedCallback(RecipeBitmapListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The background view gets the cached bitmap for url, photoView the resolved one. The view is
        // then sized to the bitmap's own width and height.
        listener.recipe.photoBackgroundView.setImageBitmap(VolleyImageLoader.getInstance().getCachedBitmap(listener.url));
        listener.recipe.photoView.setImageBitmap(bitmap);
        listener.recipe.photoView.setTag(null);
        listener.recipe.layoutImage(bitmap.getWidth(), bitmap.getHeight());
    }
}
