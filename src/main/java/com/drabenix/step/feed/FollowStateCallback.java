/*
 * Finishes a FollowListAdapter page load after FollowApi reports which of the listed users are
 * followed.
 */
package com.drabenix.step.feed;

import com.drabenix.step.photo.FollowingListener;

import java.util.Set;

class FollowStateCallback implements FollowingListener {
    final FollowListCallback callback;

    FollowStateCallback(FollowListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFollowing(Throwable error, Set result) {
        // A null result adds no marks, but the list is still redrawn and the listener still gets
        // true.
        if (result != null) {
            callback.owner.followedIds.addAll(result);
        }
        callback.owner.notifyDataSetChanged();
        if (callback.listener != null) {
            callback.listener.onLoaded(callback.owner, true);
        }
    }
}
