/*
 * Closes the bottom dialog and opens a picker for any image type. The chosen item returns to the
 * profile activity with request code 2, separate from the camera's code 1.
 */
package com.drabenix.step.activity;

import android.content.Intent;
import android.view.View;

import com.drabenix.step.view.BottomDialog;

class ProfileGalleryClick implements View.OnClickListener {

    final ActivityProfile profile;
    final BottomDialog dialog;

    ProfileGalleryClick(ActivityProfile profile, BottomDialog dialog) {
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        profile.startActivityForResult(intent, 2);
    }
}
