/*
 * When loading the image fails, removes the progress bar from the content layout, clears its
 * reference and closes the crop screen.
 */
package com.drabenix.step.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CropErrorListener implements Response.ErrorListener {

    final ActivityCrop crop;

    CropErrorListener(ActivityCrop activity) {
        crop = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        crop.contentLayout.removeView(crop.progressBar);
        crop.progressBar = null;
        crop.finish();
    }
}
