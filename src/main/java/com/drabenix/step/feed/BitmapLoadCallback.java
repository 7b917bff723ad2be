/*
 * Applies a finished image load to a photo card, but only if the card is still waiting for the
 * same URL. The foreground gets the delivered bitmap, and the background gets the bitmap
 * VolleyImageLoader has cached for that URL.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drabenix.step.util.BitmapCallback;
import com.drabenix.step.util.StringUtils;
import com.drabenix.step.util.VolleyImageLoader;

class BitmapLoadCallback implements BitmapCallback {
    final ImageLoadCallback parent;

    BitmapLoadCallback(ImageLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onBitmapLoaded(Bitmap image) {
        // only apply if the view has not been rebound to another photo
        if(this.parent.url != null && StringUtils.equals(this.parent.url, (String) this.parent.holder.photoImage.getTag())) {
            this.parent.holder.photoBackground.setScaleType(ImageView.ScaleType.FIT_XY);
            this.parent.holder.photoBackground.setImageBitmap(VolleyImageLoader.getInstance().getCachedBitmap(this.parent.url));
            this.parent.holder.photoImage.setImageBitmap(image);
            this.parent.holder.photoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Clearing the tag means a second delivery for the same URL no longer matches and is
            // ignored.
            this.parent.holder.photoImage.setTag(null);
            // Re-enables the actions that bind disabled; until this point they stay off.
            this.parent.holder.grabText.setEnabled(true);
            this.parent.holder.likeText.setEnabled(true);
            this.parent.holder.commentText.setEnabled(true);
            this.parent.holder.menuButton.setEnabled(true);
        }
    }
}
