package com.drabenix.step.feed;

import android.support.v4.widget.SwipeRefreshLayout;

class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final FeedPanel owner;
	
	FeedRefreshListener(FeedPanel ownerFeedPanel) {
		owner = ownerFeedPanel;
	}
	
	@Override
	public void onRefresh() {
		// A pull-to-refresh reloads from the start of the list.
		owner.adapter.loadActivities(true, owner.loadListener);
	}
}
