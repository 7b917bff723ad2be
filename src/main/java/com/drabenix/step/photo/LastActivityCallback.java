/*
 * Compares the server's last activity time with the locally stored notification_localtime
 * preference and notifies the listener only when the server time is newer.
 */
package com.drabenix.step.photo;

import org.json.JSONObject;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.util.JsonUtils;
import com.drabenix.step.util.PrefsStore;
import com.drabenix.step.util.TimeAgoUtils;

final class LastActivityCallback extends ApiResponseHandler {
   final ActivityListener listener;

   LastActivityCallback(ActivityListener listener) {
      this.listener = listener;
   }

   @Override
   protected void onResult(int code, Throwable error, Object response) {
      if(response instanceof JSONObject) {
         long lastActivity = TimeAgoUtils.parseTimeMillis(JsonUtils.optString((JSONObject)response, "lastactivity"));
         long lastSeen = PrefsStore.getInstance().getLong("notification_localtime", 0L);
         // lastSeen defaults to 0 when it was never stored, so any positive activity time triggers
         // the listener. An error or a non-object response calls nothing at all.
         if(lastSeen < lastActivity && this.listener != null) {
            this.listener.onNewActivity(lastSeen, lastActivity);
         }
      }

   }
}
