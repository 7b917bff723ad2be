/*
 * Completes an unfollow request from a follow-list row, mirroring FollowListFollowCallback. The
 * button ends deselected on success and selected on failure. Success lowers the session's
 * following count and posts event 68 with the user id. Failure puts the id back into followedIds.
 */
package com.drabenix.step.feed;

import android.view.View;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.EventDispatcher;

class FollowListUnfollowCallback extends ApiResponseHandler {
    final FollowListAdapter owner;
    final View view;
    final long userId;

    FollowListUnfollowCallback(FollowListAdapter owner, View view, long userId) {
        this.owner = owner;
        this.view = view;
        this.userId = userId;
    }

    @Override
    protected void onResult(int status, Throwable error, Object entity) {
        view.setSelected(error != null);
        if (error == null) {
            // Decremented only after the server confirms.
            UserSession.getInstance().followingCount--;
            // Posted with owner as source, so the owning adapter skips it while other listeners
            // react.
            EventDispatcher.getInstance().post(68, userId, 0, owner);
        } else {
            // On error the optimistic removal is undone, restoring the id and the selected button.
            owner.followedIds.add(userId);
            view.setSelected(true);
        }
    }
}
