/*
 * Builds follow-related API requests and sends them through ApiClient. checkFollowing layers
 * FollowingFilter over FollowStatusCallback, so the raw friendship_status array is reduced to the
 * set of followed ids before it reaches the caller.
 */
package com.drabenix.step.photo;

import java.util.List;

import com.drabenix.step.api.ApiClient;
import com.drabenix.step.api.ApiResponseHandler;

/**
 * Static wrappers for follow endpoints. Following uses POST and unfollowing uses DELETE.
 */
public class FollowApi {
   public static void follow(long userId, ApiResponseHandler handler) {
      ApiClient.post(String.format("/api/v1/users/%d/follow.json", userId), null, handler);
   }

   /**
    * ids must hold Long values, because FollowingFilter later matches each response entry to them
    * by position.
    */
   public static void checkFollowing(List ids, long userId, FollowingListener listener) {
      fetchFollowStatus(ids, userId, new FollowingFilter(ids, listener));
   }

   public static void fetchFollowStatus(List ids, long userId, FollowStatusListener listener) {
      String path = String.format("/api/v1/users/%d/friendshipwithuserids.json", userId);
      StringBuffer targetIds = new StringBuffer();

      // For ids [5, 7] the loop builds "5,7," and the trim below leaves "5,7", which is sent as
      // the targetids form field.
      for(long id : (List<Long>)ids) {
         targetIds.append(id).append(",");
      }

      // This removes the trailing comma; with no ids (an empty page) nothing is removed.
      targetIds.setLength(Math.max(0, targetIds.length() - 1));
      com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
      params.put("targetids", targetIds.toString());
      ApiClient.post(path, params, new FollowStatusCallback(listener));
   }

   public static void unfollow(long userId, ApiResponseHandler handler) {
      ApiClient.delete(String.format("/api/v1/users/%d/unfollow.json", userId), null, handler);
   }
}
