/*
 * Photo feed adapter for ActivityPhoto whose loadItems is empty. Neither a refresh nor paging
 * fetches anything, and loadItems never calls the callback.
 */
package com.drabenix.step.activity;

import com.drabenix.step.feed.FeedLoadListener;
import com.drabenix.step.feed.PhotoFeedAdapter;

class SinglePhotoAdapter extends PhotoFeedAdapter {

    final ActivityPhoto activity;
    SinglePhotoAdapter(ActivityPhoto activity) {
        this.activity = activity;
    }

    /**
     * Loads nothing; items arrive through PhotoLoadCallback.
     */
    @Override
    public void loadItems(boolean refreshing, FeedLoadListener callback) {
    }

}
