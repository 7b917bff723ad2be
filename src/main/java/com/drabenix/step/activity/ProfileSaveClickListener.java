/*
 * Save button handler for the profile screen; the clicked view is also the one used to close the
 * soft keyboard.
 */
package com.drabenix.step.activity;

import android.view.View;

import com.drabenix.step.util.SystemUtils;

class ProfileSaveClickListener implements View.OnClickListener {

    final ActivityProfile activity;

    ProfileSaveClickListener(ActivityProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveProfile();
        // Hides the keyboard after saveProfile has been called.
        SystemUtils.hideKeyboard(v);
    }
}
