/*
 * Last step of a grid cell's image load. It takes the processed bitmap from ImageLoader and puts
 * it into the holder's ImageView. This swaps the placeholder's inset, fit-centre look for a
 * full-bleed crop.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drabenix.step.util.BitmapCallback;
import com.drabenix.step.util.StringUtils;

/**
 * Completes an image load for a PostCellViewHolder.
 */
class PostCellImageCallback implements BitmapCallback {

    final PostCellImageListener listener;

    PostCellImageCallback(PostCellImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The bitmap is applied only if the holder's tag still holds this URL, so a recycled
        // holder showing another photo is left alone. Padding is cleared to remove the placeholder
        // inset.
        if (StringUtils.equals(listener.url, (String) listener.holder.photo.getTag())) {
            // CENTER_CROP fills the square cell from the decode size chosen in bind, which covers
            // the cell on its shorter side.
            listener.holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            listener.holder.photo.setImageBitmap(bitmap);
            listener.holder.photo.setPadding(0, 0, 0, 0);
        }
    }
}
