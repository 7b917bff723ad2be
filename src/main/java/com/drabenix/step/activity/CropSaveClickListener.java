/*
 * Saves the whole loaded bitmap, uncropped, as crop.jpg in the cache, then opens the editor on it
 * and closes the crop screen.
 */
package com.drabenix.step.activity;

import android.view.View;

import com.drabenix.step.util.BitmapUtils;
import com.drabenix.step.util.CacheFileUtil;

import java.io.File;

class CropSaveClickListener implements View.OnClickListener {

    final ActivityCrop crop;

    CropSaveClickListener(ActivityCrop activity) {
        crop = activity;
    }

    @Override
    public void onClick(View v) {
        if (crop.bitmap != null) {
            File file = CacheFileUtil.getCacheFile("crop.jpg");
            BitmapUtils.saveToFile(crop.bitmap, 95, file);
            // If no file was written the screen stays open; unlike confirm, this action always
            // opens the editor and never sets a result.
            if (file.exists()) {
                Navigator.openEdit(v.getContext(), file.getAbsolutePath());
                crop.finish();
            }
        }
    }
}
