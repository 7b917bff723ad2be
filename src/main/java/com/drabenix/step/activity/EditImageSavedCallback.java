/*
 * Applies the processed bitmap only if the image view's tag still equals the original key; it then
 * saves the bitmap as the photo's thumbnail and shows it without padding.
 */
package com.drabenix.step.activity;

import android.graphics.Bitmap;

import com.drabenix.step.photo.PhotoThumbnails;
import com.drabenix.step.util.BitmapCallback;
import com.drabenix.step.util.StringUtils;

class EditImageSavedCallback implements BitmapCallback {

    final EditImageListener listener;

    EditImageSavedCallback(EditImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // only apply if the view still shows the same image
        if (StringUtils.equals(listener.imageKey, (String) listener.view.getTag())) {
            // A view that was reassigned to another image fails the check, so its stale bitmap is
            // neither stored nor shown.
            PhotoThumbnails.saveThumbnail(listener.id, bitmap);
            listener.view.setImageBitmap(bitmap);
            // Padding is cleared so the bitmap fills the whole view.
            listener.view.setPadding(0, 0, 0, 0);
        }
    }
}
