/*
 * Click listener that passes a tap straight to the profile activity, which then shows its image
 * options.
 */
package com.drabenix.step.activity;

import android.view.View;

class ProfileImageOptionsClick implements View.OnClickListener {

    final ActivityProfile profile;

    ProfileImageOptionsClick(ActivityProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        profile.showImageOptions();
    }
}
