/*
 * Pages the notification list. onScrolled keeps the last visible position up to date. When
 * scrolling comes to rest, the next page is loaded if that position is the final row and the
 * adapter is not already loading.
 */
package com.drabenix.step.feed;

import android.support.v7.widget.RecyclerView;

class NotificationScrollListener extends RecyclerView.OnScrollListener {
	final NotificationPanel owner;
	private int lastVisiblePos = 0;
	
	NotificationScrollListener(NotificationPanel panel) {
		owner = panel;
	}
	
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Paging is checked only once scrolling stops.
		if(newState == RecyclerView.SCROLL_STATE_IDLE) {
			int adapterTotal = owner.adapter.getItemCount();
			// Loads the next page when the last recorded position is the final adapter position
			// and no load is running.
			boolean endReached = lastVisiblePos + 1 == adapterTotal;
			if(endReached && !owner.adapter.isLoading()) {
				// The flag is set before the request, so another idle event during the load does
				// not start a second one.
				owner.adapter.setLoading(true);
				owner.adapter.loadActivities(false, owner.loadListener);
			}
		}
	}
	
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// Recorded on every scroll and read when scrolling settles.
		lastVisiblePos = owner.layoutManager.findLastVisibleItemPosition();
	}
}
