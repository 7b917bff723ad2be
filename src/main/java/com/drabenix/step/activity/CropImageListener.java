/*
 * Receives the loaded image for the crop screen. It removes the progress bar, stores the bitmap
 * and shows it in the crop view.
 */
package com.drabenix.step.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.Response;

class CropImageListener implements Response.Listener {

    final ActivityCrop crop;

    CropImageListener(ActivityCrop activity) {
        crop = activity;
    }

    public void onBitmapLoaded(Bitmap b){
        crop.contentLayout.removeView(crop.progressBar);
        crop.progressBar = null;
        crop.bitmap = b;
        // The crop view gets the same 1600 by 1600 values that the rotate action uses.
        crop.cropView.setImage(new BitmapDrawable(crop.getResources(), crop.bitmap), 1600, 1600);
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to Bitmap without a check.
        onBitmapLoaded((Bitmap) response);
    }
}
