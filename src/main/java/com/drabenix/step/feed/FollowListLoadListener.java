/*
 * Single-method callback that receives the adapter that finished and a flag for the load's
 * outcome.
 */
package com.drabenix.step.feed;

/**
 * Callback for the end of a page load on a FollowListAdapter.
 */
public interface FollowListLoadListener {
    void onLoaded(FollowListAdapter adapter, boolean loaded);
}
