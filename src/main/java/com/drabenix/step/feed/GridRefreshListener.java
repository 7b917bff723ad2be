/*
 * Turns a pull-to-refresh gesture on the grid into a reload from the top; the owner's onLoaded
 * later stops the spinner.
 */
package com.drabenix.step.feed;

import android.support.v4.widget.SwipeRefreshLayout;

class GridRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FeedGridView owner;

    GridRefreshListener(FeedGridView view){
        owner = view;
    }

    @Override
    public void onRefresh() {
        owner.adapter.loadItems(true, owner);
    }
}
