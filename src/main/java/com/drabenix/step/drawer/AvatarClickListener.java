/*
 * Opens the profile screen from the clicked avatar's context; UserInfoHolder enables the avatar
 * only when it shows the session user's own profile.
 */
package com.drabenix.step.drawer;

import android.view.View;

import com.drabenix.step.activity.Navigator;

class AvatarClickListener implements View.OnClickListener {
    final UserInfoHolder holder;

    AvatarClickListener(UserInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Navigator.openProfile(view.getContext());
    }
}
