/*
 * Applies a processed bitmap to a grab cell only when the cell's ImageView is still tagged with
 * the URL this load started for, so a recycled cell bound to another grab is left alone. When the
 * tag matches, it saves the bitmap as the photo's thumbnail and shows it center-cropped without
 * the placeholder padding.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drabenix.step.photo.PhotoThumbnails;
import com.drabenix.step.util.BitmapCallback;
import com.drabenix.step.util.StringUtils;

class LotoGrabImageCallback implements BitmapCallback {

    final LotoGrabImageListener listener;

    LotoGrabImageCallback(LotoGrabImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (StringUtils.equals(listener.url, (String) listener.holder.photo.getTag())) {
            PhotoThumbnails.saveThumbnail(listener.photoId, bitmap);
            listener.holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            listener.holder.photo.setImageBitmap(bitmap);
            listener.holder.photo.setPadding(0, 0, 0, 0);
        }
    }

}
