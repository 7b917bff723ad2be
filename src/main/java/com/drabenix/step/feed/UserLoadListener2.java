package com.drabenix.step.feed;

/**
 * Callback for the end of a page load on a FollowListAdapter.
 */
public interface UserLoadListener2 {
    void onLoaded(FollowListAdapter adapter, boolean refresh);
}
