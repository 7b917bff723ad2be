/*
 * Receives the request error, if any, and the raw friendship status array.
 */
package com.drabenix.step.photo;

import org.json.JSONArray;

public interface FollowStatusListener {
   void onStatus(Throwable error, JSONArray statuses);
}
