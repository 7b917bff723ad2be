/*
 * Sets menuHidden when the viewed user's id is in the returned following set and clears it
 * otherwise, including for a null set. It then rebuilds the options menu.
 */
package com.drabenix.step.activity;

import com.drabenix.step.photo.FollowingListener;

import java.util.Set;

class UserFollowStateCallback implements FollowingListener {

    final ActivityUser user;

    UserFollowStateCallback(ActivityUser user) {
        this.user = user;
    }

    @Override
    public void onFollowing(Throwable error, Set set) {
        if (set != null && set.contains(user.userId)) {
            user.menuHidden = true;
        } else {
            user.menuHidden = false;
        }
        user.invalidateOptionsMenu();
    }
}
