package com.drabenix.step.feed;

import org.json.JSONArray;

import com.drabenix.step.photo.PhotoListListener;

class RecipeLoadCallback implements PhotoListListener {

    final RecipeAdapter adapter;
    final FeedLoadListener callback;
    final boolean loadMore;

    RecipeLoadCallback(RecipeAdapter adapter, boolean loadMore, FeedLoadListener callback) {
        this.adapter = adapter;
        this.callback = callback;
        this.loadMore = loadMore;
    }

    @Override
    public void onPhotos(int code, Throwable error, JSONArray json) {
        // The array is handed over even when null; success is judged only by the array being
        // non-null, so code and error are not consulted.
        adapter.addFromJson(json, loadMore);
        if (callback != null) {
            boolean success = json != null;
            callback.onLoaded(adapter, success);
        }
    }
}
