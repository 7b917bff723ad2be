package com.drabenix.step.feed;

/**
 * Callback for a notification adapter whose refresh has finished.
 */
public interface OnRefreshDoneListener {
	void onRefreshDone(NotificationAdapter adapter, boolean loaded);
}
