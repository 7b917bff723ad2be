/*
 * Maps a pull-to-refresh gesture on the list to a reload from the top; the spinner is cleared by
 * the owner's onLoaded.
 */
package com.drabenix.step.feed;

import android.support.v4.widget.SwipeRefreshLayout;

class LinearRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FeedLinearView owner;

    LinearRefreshListener(FeedLinearView view){
        owner = view;
    }

    @Override
    public void onRefresh() {
        owner.adapter.loadItems(true, owner);
    }
}
