/*
 * Button handler that holds the profile activity. Its single action is
 * ActivityProfile.showLoginDialog, and the view argument is not used.
 */
package com.drabenix.step.activity;

import android.view.View;

/**
 * Opens the dialog for logging in with another account.
 */
class ProfileLoginClick implements View.OnClickListener {

    final ActivityProfile profile;

    ProfileLoginClick(ActivityProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // Only opens the dialog; the login itself runs from its positive button.
        profile.showLoginDialog();
    }
}
