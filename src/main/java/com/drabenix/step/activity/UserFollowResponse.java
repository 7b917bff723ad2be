/*
 * Handles the answer to a follow request. Without an error, it raises the viewed user's follower
 * count if the profile is loaded, raises the session's following count, posts event 67 with the
 * user id and sets menuHidden. In every case the menu item becomes checkable and the options menu
 * is rebuilt.
 */
package com.drabenix.step.activity;

import android.view.MenuItem;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.EventDispatcher;

class UserFollowResponse extends ApiResponseHandler {

    final ActivityUser activity;
    final MenuItem menuItem;

    UserFollowResponse(ActivityUser activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object response) {
        if (error == null) {
            if (activity.user != null) {
                // The counts change only locally; the header is rebound so the new follower count
                // shows.
                activity.user.followersCount++;
                activity.header.bind(activity.user);
            }
            UserSession.getInstance().followingCount++;
            EventDispatcher.getInstance().post(67, activity.userId, 0L, activity);
            activity.menuHidden = true;
        }
        menuItem.setCheckable(true);
        activity.invalidateOptionsMenu();
    }
}
