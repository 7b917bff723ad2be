/*
 * Holds one side of a user relation read from a JSON record. That record carries source_ and
 * target_ prefixed fields for the id, the username and the profile thumbnail url.
 */
package com.drabenix.step.photo;

import org.json.JSONObject;

import com.drabenix.step.util.JsonUtils;

public class UserEndpoint {
   public long id;
   public String thumbnailUrl;
   public String username;

   public static UserEndpoint parseSource(JSONObject json) {
      UserEndpoint endpoint = new UserEndpoint();
      endpoint.id = JsonUtils.optLong(json, "source_id");
      endpoint.username = JsonUtils.optString(json, "source_username");
      endpoint.thumbnailUrl = JsonUtils.optString(json, "source_profile_thumbnail_url");
      return endpoint;
   }

   /**
    * target true reads the target_ fields and false reads the source_ fields; an absent key gets
    * whatever JsonUtils returns for it.
    */
   public static UserEndpoint parse(JSONObject json, boolean target) {
      UserEndpoint endpoint;
      if(target) {
         endpoint = parseTarget(json);
      } else {
         endpoint = parseSource(json);
      }

      return endpoint;
   }

   public static UserEndpoint parseTarget(JSONObject json) {
      UserEndpoint endpoint = new UserEndpoint();
      endpoint.id = JsonUtils.optLong(json, "target_id");
      endpoint.username = JsonUtils.optString(json, "target_username");
      endpoint.thumbnailUrl = JsonUtils.optString(json, "target_profile_thumbnail_url");
      return endpoint;
   }
}
