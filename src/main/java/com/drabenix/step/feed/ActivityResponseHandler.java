/*
 * Handles one page of activity feed results for NotificationAdapter. A JSONObject response
 * replaces (on refresh) or extends the item list, updates maxId, saves the newest creation time to
 * preferences, and then hands the collected source ids to FollowApi.checkFollowing, whose
 * FollowIdsCallback finishes the load. Any other response ends the load at once as failed.
 */
package com.drabenix.step.feed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.photo.FollowApi;
import com.drabenix.step.util.JsonUtils;
import com.drabenix.step.util.PrefsStore;

class ActivityResponseHandler extends ApiResponseHandler {
    final OnRefreshDoneListener listener;
    final boolean refresh;
    final NotificationAdapter adapter;

    ActivityResponseHandler(NotificationAdapter adapter, boolean refresh, OnRefreshDoneListener listener) {
        this.adapter = adapter;
        this.refresh = refresh;
        this.listener = listener;
    }

    @Override
    public void onResult(int statusCode, Throwable error, Object response) {
        if(response instanceof JSONObject) {
            // Starts at the current time, so the stored value is the later of now and the newest
            // item's creation time.
            long lastCreatedTime = System.currentTimeMillis();
            if(refresh) adapter.items.clear();

            JSONObject json = (JSONObject) response;
            try {
                // If max_id is missing, maxId keeps its previous value, which is 0 after a
                // refresh.
                adapter.maxId = json.getLong("max_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ArrayList<Long> ids = new ArrayList<>();

            JSONArray activities = JsonUtils.optJSONArray(json, "activities");

            if (activities != null) {
                for (int j = 0; j < activities.length(); j++) {
                    try {
                        // A malformed entry throws and is skipped; the remaining entries are still
                        // read.
                        JSONObject obj = activities.getJSONObject(j);
                        ActivityItem item = new ActivityItem(obj);

                        // Zero source ids are left out of the follow check.
                        if(item.sourceId != 0)
                            ids.add(item.sourceId);

                        if(item.getCreatedTime() > lastCreatedTime)
                            lastCreatedTime = item.getCreatedTime();

                        adapter.items.add(item);
                    } catch (JSONException e) {

                    }
                }
            }

            PrefsStore.getInstance().putLong("notification_localtime", lastCreatedTime);

            // Like the items, cleared only on refresh; FollowIdsCallback adds this page's ids.
            if(refresh) adapter.followedIds.clear();
            FollowApi.checkFollowing(ids, UserSession.getUserId(), new FollowIdsCallback(this));

        } else {
            // Items are left as they were, even on refresh, and the listener is told false.
            adapter.requesting = false;
            if(listener != null) listener.onRefreshDone(adapter, false);
        }
    }


}
