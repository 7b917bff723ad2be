package com.drabenix.step.feed;

import org.json.JSONArray;

import com.drabenix.step.photo.PhotoListListener;

class GrabLoadCallback implements PhotoListListener {

    final UserGrabAdapter adapter;
    final FeedLoadListener callback;
    final boolean loadMore;

    GrabLoadCallback(UserGrabAdapter adapter, boolean loadMore, FeedLoadListener callback) {
        this.adapter = adapter;
        this.callback = callback;
        this.loadMore = loadMore;
    }

    @Override
    public void onPhotos(int code, Throwable error, JSONArray json) {
        // Loading is cleared before the items are added, on success and failure alike. Success
        // means only that the array is non-null.
        adapter.setLoading(false);
        adapter.addFromJson(json, loadMore);
        if (callback != null) {
            boolean success = json != null;
            callback.onLoaded(adapter, success);
        }
    }
}
