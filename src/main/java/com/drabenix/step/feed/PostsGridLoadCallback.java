/*
 * Finishes one page request of PostsGridAdapter. The returned array goes into the adapter, flagged
 * with whether the request started from the top. The optional FeedLoadListener is then told
 * whether the load succeeded.
 */
package com.drabenix.step.feed;

import org.json.JSONArray;

import com.drabenix.step.photo.PhotoListListener;

class PostsGridLoadCallback implements PhotoListListener {

    final PostsGridAdapter adapter;
    final FeedLoadListener callback;
    final boolean refresh;

    PostsGridLoadCallback(PostsGridAdapter adapter, boolean refresh, FeedLoadListener callback) {
        this.adapter = adapter;
        this.callback = callback;
        this.refresh = refresh;
    }

    @Override
    public void onPhotos(int code, Throwable error, JSONArray json) {
        // The array is handed over even when null; success is judged only by the array being
        // non-null, so code and error are not consulted.
        adapter.addFromJson(json, refresh);
        // A null callback is allowed; the items are still added.
        if (callback != null) {
            boolean success = json != null;
            callback.onLoaded(adapter, success);
        }
    }
}
