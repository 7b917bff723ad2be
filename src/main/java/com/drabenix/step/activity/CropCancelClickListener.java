/*
 * Closes the crop screen without saving or setting a result when cancel is clicked.
 */
package com.drabenix.step.activity;

import android.view.View;

class CropCancelClickListener implements View.OnClickListener {

    final ActivityCrop crop;

    CropCancelClickListener(ActivityCrop activity) {
        crop = activity;
    }

    @Override
    public void onClick(View v) {
        crop.finish();
    }
}
