/*
 * Volley success listener that sets a bitmap on an ImageView only if the view's tag still equals
 * the URL it was requested for. VolleyImageLoader.display tags the view before loading, so a view
 * re-tagged for another URL ignores the stale response.
 */
package com.drabenix.step.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

final class TagImageListener implements Response.Listener<Bitmap> {
    final String key;
    final ImageView view;
    final ImageView.ScaleType scaleType;

    TagImageListener(String key, ImageView imageView, ImageView.ScaleType scaleType) {
        this.key = key;
        this.view = imageView;
        this.scaleType = scaleType;
    }

    @Override
    public void onResponse(Bitmap response) {
        if (StringUtils.equals(this.key, (String) this.view.getTag())) {
            this.view.setImageBitmap(response);
            this.view.setScaleType(this.scaleType);
            // Clearing the tag marks the load as delivered; a repeated response is then ignored
            // because StringUtils.equals is false when either side is null.
            this.view.setTag(null);
        }
    }
}
