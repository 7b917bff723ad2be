/*
 * Turns the loaded bitmap by 90 degrees on each click and shows it again; before a bitmap has
 * loaded, clicks do nothing.
 */
package com.drabenix.step.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.drabenix.step.util.BitmapUtils;

class CropRotateClickListener implements View.OnClickListener {

    final ActivityCrop crop;

    CropRotateClickListener(ActivityCrop activity) {
        crop = activity;
    }

    @Override
    public void onClick(View v) {
        if (crop.bitmap != null) {
            // The rotated bitmap replaces the field, so the confirm and save actions work on it.
            crop.bitmap = BitmapUtils.rotate(crop.bitmap, 90);
            crop.cropView.setImage(new BitmapDrawable(crop.getResources(), crop.bitmap), 1600, 1600);
        }
    }
}
