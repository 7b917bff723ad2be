/*
 * Pulls the friendship_status array out of an API reply for a FollowStatusListener and calls that
 * listener whenever one is set.
 */
package com.drabenix.step.photo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drabenix.step.api.ApiResponseHandler;

final class FollowStatusCallback extends ApiResponseHandler {
   final FollowStatusListener listener;

   FollowStatusCallback(FollowStatusListener listener) {
      this.listener = listener;
   }

   @Override
   protected void onResult(int code, Throwable error, Object response) {
      JSONArray statuses = null;
      Throwable failure = error;
      // A response that is not an object leaves statuses null and passes the request error
      // through. An object without a friendship_status array replaces the error with the
      // JSONException.
      if(response instanceof JSONObject) {
         JSONObject json = (JSONObject)response;

         try {
            statuses = json.getJSONArray("friendship_status");
            failure = error;
         } catch (JSONException e) {
            e.printStackTrace();
            failure = e;
         }
      }

      if(this.listener != null) {
         this.listener.onStatus(failure, statuses);
      }

   }
}
