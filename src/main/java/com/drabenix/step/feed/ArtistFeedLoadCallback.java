/*
 * Finishes one page request for ArtistFeedAdapter. It clears loading, hands the JSON array to
 * addFromJson with the refresh flag chosen at request time, and tells the optional listener
 * whether an array arrived.
 */
package com.drabenix.step.feed;

import org.json.JSONArray;

import com.drabenix.step.photo.PhotoListListener;

class ArtistFeedLoadCallback implements PhotoListListener {

    final ArtistFeedAdapter adapter;
    final FeedLoadListener callback;
    final boolean refresh;

    ArtistFeedLoadCallback(ArtistFeedAdapter adapter, boolean refresh, FeedLoadListener callback) {
        this.adapter = adapter;
        this.callback = callback;
        this.refresh = refresh;
    }

    @Override
    public void onPhotos(int code, Throwable error, JSONArray json) {
        // Loading is cleared before the items are added, on success and failure alike. Success
        // means only that the array is non-null.
        adapter.setLoading(false);
        // json is passed on even when it is null.
        adapter.addFromJson(json, refresh);
        if (callback != null) {
            boolean success = json != null;
            callback.onLoaded(adapter, success);
        }
    }
}
