/*
 * Click listener that passes a tap to the profile activity so it opens its change-password dialog.
 */
package com.drabenix.step.activity;

import android.view.View;

class ProfilePasswordClick implements View.OnClickListener {

    final ActivityProfile profile;

    ProfilePasswordClick(ActivityProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        profile.showChangePasswordDialog();
    }
}
