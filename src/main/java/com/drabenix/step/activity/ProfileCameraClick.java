/*
 * Closes the image-options bottom dialog and launches the system camera, telling it to write the
 * photo to a cache file named capture.jpg. The result returns to the profile activity under
 * request code 1, which separates it from the gallery pick's code 2.
 */
package com.drabenix.step.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.drabenix.step.util.CacheFileUtil;
import com.drabenix.step.view.BottomDialog;

import java.io.File;

class ProfileCameraClick implements View.OnClickListener {

    final ActivityProfile profile;
    final BottomDialog dialog;

    ProfileCameraClick(ActivityProfile profile, BottomDialog dialog) {
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        File file = CacheFileUtil.getCacheFile("capture.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        profile.startActivityForResult(intent, 1);
    }
}
