package com.drabenix.step.feed;

/**
 * Callback for the end of a feed load, with the outcome flag.
 */
public interface FeedLoadListener {
	void onLoaded(BaseFeedAdapter adapter, boolean loaded);
}
