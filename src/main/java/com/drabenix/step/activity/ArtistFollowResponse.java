/*
 * Handles the server's reply to following an artist. On success it raises the artist's follower
 * count and the session's following count, posts event 67 and sets hideFollow. On both outcomes it
 * makes the menu item checkable again and rebuilds the options menu.
 */
package com.drabenix.step.activity;

import android.view.MenuItem;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.EventDispatcher;

class ArtistFollowResponse extends ApiResponseHandler {

    final ActivityArtist activity;
    /**
     * The item that started the follow; only its checkable flag is touched here.
     */
    final MenuItem menuItem;

    ArtistFollowResponse(ActivityArtist activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object response) {
        // Counters change only on success. followersCount is skipped until the artist is loaded.
        if (error == null) {
            if (activity.user != null) {
                activity.user.followersCount++;
            }
            UserSession.getInstance().followingCount++;
            // Posts event 67 with the artist id.
            EventDispatcher.getInstance().post(67,
                    activity.userId, 0L, activity);
            activity.hideFollow = true;
        }
        // Runs on both success and failure, so the item becomes checkable again and the menu is
        // rebuilt.
        menuItem.setCheckable(true);
        activity.invalidateOptionsMenu();
    }
}
