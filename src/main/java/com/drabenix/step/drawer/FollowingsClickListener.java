/*
 * Opens the friendship screen for the profile stored as the clicked layout's tag, passing true as
 * the last flag; it does nothing until UserInfoHolder.bind tags the layout with a profile whose id
 * is nonzero.
 */
package com.drabenix.step.drawer;

import android.view.View;

import com.drabenix.step.activity.Navigator;
import com.drabenix.step.photo.UserProfile;

class FollowingsClickListener implements View.OnClickListener {
    final UserInfoHolder holder;

    FollowingsClickListener(UserInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        UserProfile profile = (UserProfile)view.getTag();
        if(profile != null) {
            Navigator.openFriendShip(view.getContext(), profile.id, true);
        }
    }
}
