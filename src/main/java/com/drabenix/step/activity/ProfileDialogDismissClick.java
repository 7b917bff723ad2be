/*
 * Click listener that only closes the bottom dialog it was built with, so the option sheet can be
 * left without changing the profile image.
 */
package com.drabenix.step.activity;

import android.view.View;

import com.drabenix.step.view.BottomDialog;

class ProfileDialogDismissClick implements View.OnClickListener {

    final ActivityProfile profile;
    final BottomDialog dialog;

    ProfileDialogDismissClick(ActivityProfile profile, BottomDialog dialog) {
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
