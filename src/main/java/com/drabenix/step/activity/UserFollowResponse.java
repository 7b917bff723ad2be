package com.drabenix.step.activity;

import android.view.MenuItem;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.EventDispatcher;

class UserFollowResponse extends ApiResponseHandler {

    final ActivityUser user;
    final MenuItem menuItem;

    UserFollowResponse(ActivityUser user, MenuItem menuItem) {
        this.user = user;
        this.menuItem = menuItem;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object response) {
        // Counts are raised by one locally, not refetched. On error, the menu item is still made
        // checkable and the menu rebuilt.
        if (error == null) {
            if (user.user != null) {
                user.user.followersCount++;
                user.header.bind(user.user);
            }
            UserSession.getInstance().followingCount++;
            EventDispatcher.getInstance().post(67, user.userId, 0L, user);
            user.menuHidden = true;
        }
        menuItem.setCheckable(true);
        user.invalidateOptionsMenu();
    }
}
