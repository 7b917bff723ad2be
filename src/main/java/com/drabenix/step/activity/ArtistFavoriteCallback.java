package com.drabenix.step.activity;

import android.view.MenuItem;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.EventDispatcher;

class ArtistFavoriteCallback extends ApiResponseHandler {

    final ActivityArtist activity;
    final MenuItem menuItem;

    ArtistFavoriteCallback(ActivityArtist activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object response) {
        // Counters change only on success. fanCount is skipped while the artist is not loaded yet.
        if (error == null) {
            if (activity.artist != null) {
                activity.artist.fanCount++;
            }
            UserSession.getInstance().favoriteCount++;
            // Posts event 67 with the artist id.
            EventDispatcher.getInstance().post(67,
                    activity.artistId, 0L, activity);
            activity.favoriteChanged = true;
        }
        // Runs on both success and failure, so the item becomes checkable again and the menu is
        // rebuilt.
        menuItem.setCheckable(true);
        activity.invalidateOptionsMenu();
    }
}
