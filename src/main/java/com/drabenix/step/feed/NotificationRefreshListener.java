/*
 * Connects the swipe-refresh gesture to the panel's adapter and passes the panel's shared load
 * listener, so a refresh finishes through it.
 */
package com.drabenix.step.feed;

import android.support.v4.widget.SwipeRefreshLayout;

class NotificationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final NotificationPanel owner;
	
	NotificationRefreshListener(NotificationPanel panel) {
		owner = panel;
	}
	
	@Override
	public void onRefresh() {
		// A pull-to-refresh reloads from the start of the list.
		owner.adapter.loadActivities(true, owner.loadListener);
	}
}
