/*
 * Crops the loaded bitmap to the crop view's selection, saves it as crop.jpg in the cache, and
 * then either hands the file's path back to the caller or opens the editor on it.
 */
package com.drabenix.step.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.drabenix.step.util.BitmapUtils;
import com.drabenix.step.util.CacheFileUtil;

import java.io.File;

class CropConfirmClickListener implements View.OnClickListener {

    final ActivityCrop crop;

    CropConfirmClickListener(ActivityCrop activity) {
        crop = activity;
    }

    @Override
    public void onClick(View v) {
        if (crop.bitmap != null) {
            // The bitmap's own width and height are passed, so the rectangle is sized against the
            // bitmap rather than the view.
            Rect rect = crop.cropView.getCropRect(crop.bitmap.getWidth(), crop.bitmap.getHeight());
            Bitmap bitmap = BitmapUtils.cropAndScale(crop.bitmap, rect.left, rect.top, rect.width(), rect.height(), 1.0f);
            if (bitmap != null) {
                File file = CacheFileUtil.getCacheFile("crop.jpg");
                BitmapUtils.saveToFile(bitmap, 95, file);
                // Success is judged by the file existing, not by a return value; if nothing was
                // written, the screen stays open.
                if (file.exists()) {
                    // started for a result: hand the cropped file back instead of opening the editor
                    if (crop.code != -1) {
                        Intent intent = new Intent();
                        intent.putExtra("path", file.getAbsolutePath());

                        // The absolute path goes back under the path extra, and finishing right
                        // after delivers it to the caller.
                        crop.setResult(Activity.RESULT_OK, intent);
                    } else {
                        Navigator.openEdit(v.getContext(), file.getAbsolutePath());
                    }

                    crop.finish();
                }
            }
        }
    }
}
