/*
 * Final step of a feed load: merges the ids FollowApi returned into followedIds, redraws all rows,
 * clears requesting so loadActivities accepts the next call, and reports success.
 */
package com.drabenix.step.feed;

import java.util.Set;

import com.drabenix.step.photo.FollowingListener;

class FollowIdsCallback implements FollowingListener {
    final ActivityResponseHandler handler;

    FollowIdsCallback(ActivityResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFollowing(Throwable throwable, Set ids) {
        handler.adapter.followedIds.addAll(ids);
        handler.adapter.notifyDataSetChanged();
        handler.adapter.requesting = false;
        if(handler.listener != null) handler.listener.onRefreshDone(handler.adapter, true);
    }
}
