/*
 * Closes the bottom dialog and puts the bundled placeholder back as the profile picture. It clears
 * the stored image key, name and type and sets the size to 0. Nothing is sent to the server here.
 */
package com.drabenix.step.activity;

import android.view.View;

import com.drabenix.step.R;
import com.drabenix.step.view.BottomDialog;

class ProfileResetImageClick implements View.OnClickListener {

    final ActivityProfile profile;
    final BottomDialog dialog;

    ProfileResetImageClick(ActivityProfile profile, BottomDialog dialog) {
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        profile.profileImage.setImageResource(R.drawable.thumb_profile_pic_big);
        profile.imageKey = null;
        profile.imageFileName = null;
        profile.imageContentType = null;
        profile.imageFileSize = 0L;
    }
}
