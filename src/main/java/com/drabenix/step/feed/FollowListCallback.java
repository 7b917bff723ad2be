/*
 * Handles the response to FollowListAdapter.loadPage. For a JSON object it clears the adapter on
 * refresh, stores the next max_id and appends the parsed users, then asks FollowApi which of them
 * are followed; FollowStateCallback finishes the load. Any other response, or a body without the
 * list array, reports false to the listener at once, with no follow check.
 */
package com.drabenix.step.feed;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.photo.FollowApi;
import com.drabenix.step.photo.UserEndpoint;
import com.drabenix.step.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FollowListCallback extends ApiResponseHandler {
    final FollowListAdapter owner;
    final boolean refresh;
    final FollowListLoadListener listener;

    FollowListCallback(FollowListAdapter owner, boolean refresh, FollowListLoadListener listener) {
        this.owner = owner;
        this.refresh = refresh;
        this.listener = listener;
    }

    @Override
    protected void onResult(int status, Throwable error, Object entity) {
        if (entity instanceof JSONObject) {
            JSONObject json = (JSONObject) entity;

            // A refresh replaces the list, so old rows and follow marks are dropped before new
            // ones are appended. The adapter is not redrawn until FollowStateCallback runs.
            if (refresh) {
                owner.items.clear();
                owner.followedIds.clear();
            }
            owner.maxId = JsonUtils.optLong(json, "max_id");
            JSONArray array = JsonUtils.optJSONArray(json, owner.showFollowing ? "following" : "followers");

            if (array != null) {
                List userIds = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // parsing user endpoint
                        JSONObject item = array.getJSONObject(i);
                        UserEndpoint endpoint = UserEndpoint.parse(item, owner.showFollowing);

                        // Rows that fail to parse, parse to null or carry id 0 are skipped, so
                        // items gains exactly the ids sent in userIds.
                        if (endpoint != null && endpoint.id != 0) {
                            owner.items.add(endpoint);
                            userIds.add(endpoint.id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when the array is empty, so the listener is still called through
                // FollowStateCallback.
                FollowApi.checkFollowing(userIds, UserSession.getUserId(), new FollowStateCallback(this));

            } else {
                if (listener != null) {
                    listener.onLoaded(owner, false);
                }
            }
        } else {
            if (listener != null) {
                listener.onLoaded(owner, false);
            }
        }
    }
}
