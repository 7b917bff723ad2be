/*
 * Static helpers that build user endpoint paths and send GET requests through ApiClient, wrapping
 * listeners in the matching response handlers.
 */
package com.drabenix.step.photo;

import com.drabenix.step.api.ApiClient;
import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;

public class UserApi {
   public static void fetchPhotos(long userId, int index, PhotoListListener listener) {
	  String path = String.format("/api/v1/users/%d/photos.json", userId);
      com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
      // index goes out with the request as a parameter, and the results arrive through
      // PhotoListCallback.
      params.put("index", index);
      ApiClient.get(path, params, new PhotoListCallback(listener));
   }

   public static void fetchLastActivity(ActivityListener listener) {
      // The current user's id is read from UserSession at the moment of the call.
      String path = String.format("/api/v1/users/%d/getlastactivity.json", UserSession.getUserId());
      ApiClient.get(path, null, new LastActivityCallback(listener));
   }

   public static void fetchUser(long userId, ApiResponseHandler handler) {
      String path = String.format("/api/v1/users/%d.json", userId);
      ApiClient.get(path, null, handler);
   }
}
