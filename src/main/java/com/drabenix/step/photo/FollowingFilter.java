/*
 * Reduces a friendship status array to the set of ids the user follows and passes it, with the
 * error unchanged, to a FollowingListener.
 */
package com.drabenix.step.photo;

import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class FollowingFilter implements FollowStatusListener {
   final List ids;
   final FollowingListener listener;

   FollowingFilter(List ids, FollowingListener listener) {
      this.ids = ids;
      this.listener = listener;
   }

   @Override
   public void onStatus(Throwable error, JSONArray statuses) {
      HashSet following = new HashSet();
      if(statuses != null && statuses.length() > 0) {
         for(int i = 0; i < statuses.length(); ++i) {
            try {
               // Entry i is read as describing ids.get(i) and is keyed by that id as a string. For
               // ids [5, 7] and statuses [{"5":{"following":1}}, {"7":{"following":0}}] the set is
               // {5}. An entry that fails to parse is skipped.
               long id = (Long)this.ids.get(i);
               if(statuses.getJSONObject(i).getJSONObject(String.valueOf(id)).getInt("following") != 0) {
                  following.add(id);
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      }

      if(this.listener != null) {
         this.listener.onFollowing(error, following);
      }

   }
}
