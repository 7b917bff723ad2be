package com.drabenix.step.feed;

/**
 * When a notification refresh ends, stops the panel's swipe-refresh indicator and clears the
 * adapter's loading flag, ignoring the loaded result.
 */
class RefreshDoneHandler implements OnRefreshDoneListener {
	final NotificationPanel owner;
	
	RefreshDoneHandler(NotificationPanel panel) {
		owner = panel;
	}
	
	@Override
	public void onRefreshDone(NotificationAdapter adapter, boolean loaded) {
		owner.swipeRefresh.setRefreshing(false);
		adapter.setLoading(false);
	}
}
