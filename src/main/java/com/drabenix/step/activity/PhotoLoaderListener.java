package com.drabenix.step.activity;

import com.drabenix.step.feed.FeedLoadListener;
import com.drabenix.step.feed.PhotoFeedAdapter;

class PhotoLoaderListener extends PhotoFeedAdapter {

    final ActivityPhoto activity;
    PhotoLoaderListener(ActivityPhoto activity) {
        this.activity = activity;
    }

    /**
     * Loads nothing; items arrive through PhotoLoadCallback.
     */
    @Override
    public void loadItems(boolean refreshing, FeedLoadListener callback) {
    }

}
