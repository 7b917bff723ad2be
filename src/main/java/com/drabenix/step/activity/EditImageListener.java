/*
 * Receives a downloaded bitmap for an editor thumbnail and passes it to the image loader with the
 * recipe settings, under the small-image key built from imageKey. EditImageSavedCallback then
 * shows the result only if the view still carries that key as its tag.
 */
package com.drabenix.step.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.util.ImageLoader;

class EditImageListener implements Response.Listener {

    final ActivityEdit edit;
    /**
     * imageKey doubles as the tag the view must still carry, and settings holds the recipe text.
     */
    final String imageKey, settings;
    final ImageView view;
    final long id;

    EditImageListener(ActivityEdit activity, String key, String recipe, ImageView imageView, long photoId) {
        edit = activity;
        imageKey = key;
        settings = recipe;
        view = imageView;
        id = photoId;
    }

    public void saveAndShow(Bitmap b) {
        String key = Photo.makeSmallImageUrl(imageKey);
        ImageLoader.getInstance().loadBitmap(b, key, settings, new EditImageSavedCallback(this));
    }

    @Override
    public void onResponse(Object response) {
        saveAndShow((Bitmap) response);
    }
}
