/*
 * Models a user's profile and statistics as the API returns them: grabbed and liked counts at the
 * top level and the other fields nested under user_data. The constructors parse JSON text or a
 * JSON object, toString writes the same nested shape back out, and getScore ranks the user from
 * three of the counts.
 */
package com.drabenix.step.photo;

import org.json.JSONException;
import org.json.JSONObject;

import com.drabenix.step.util.JsonUtils;

public class UserProfile {
   public int artist;
   public int followersCount;
   public int followingCount;
   public long id;
   public String lastPhotoDate;
   public String email;
   public int photoGrabbedCount;
   public int photoGrabsCount;
   public int photoLikedCount;
   public int photoLikesCount;
   public int photosCount;
   public String profilePictureContentType;
   public String profilePictureFileName;
   public long profilePictureFileSize;
   public boolean setPassword;
   public String thumbnailUrl;
   public String username;

   public UserProfile() {
   }

   /**
    * Text that is not valid JSON leaves every field at its default.
    */
   public UserProfile(String jsonText) {
      try {
         this.parse(new JSONObject(jsonText), true);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   public UserProfile(JSONObject json) {
      this.parse(json, true);
   }

   /**
    * Grabs weigh three, followers two and likes one, so 4 grabs, 10 followers and 5 likes score 12
    * + 20 + 5 = 37.
    */
   public long getScore() {
      return (long)(this.photoGrabbedCount * 3 + this.followersCount * 2 + this.photoLikedCount * 1);
   }

   /**
    * The top-level counts are set first, so a missing or malformed user_data object still updates
    * them while the nested fields keep their previous values.
    */
   public void parse(JSONObject json, boolean full) {
      this.photoGrabbedCount = JsonUtils.optInt(json, "photo_grabbed_count");
      this.photoLikedCount = JsonUtils.optInt(json, "photo_liked_count");

      try {
         this.parseUserData(json.getJSONObject("user_data"));
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * Expects the object found under user_data, not the whole reply, so it can be called directly
    * when only that part is at hand.
    */
   public void parseUserData(JSONObject json) {
      this.id = JsonUtils.optLong(json, "id");
      this.email = JsonUtils.optString(json, "email");
      this.username = JsonUtils.optString(json, "username");
      this.photosCount = JsonUtils.optInt(json, "photos_count");
      this.photoGrabsCount = JsonUtils.optInt(json, "photo_grabs_count");
      this.photoLikesCount = JsonUtils.optInt(json, "photo_likes_count");
      this.followersCount = JsonUtils.optInt(json, "followers_count");
      this.followingCount = JsonUtils.optInt(json, "following_count");
      this.setPassword = JsonUtils.optBoolean(json, "set_password");
      this.artist = JsonUtils.optInt(json, "isartist");
      this.thumbnailUrl = JsonUtils.optString(json, "profile_picture_thumbnail_url");
      this.profilePictureFileSize = JsonUtils.optLong(json, "profile_picture_file_size");
      this.profilePictureFileName = JsonUtils.optString(json, "profile_picture_file_name");
      this.profilePictureContentType = JsonUtils.optString(json, "profile_picture_content_type");
      this.lastPhotoDate = JsonUtils.optString(json, "lastphotodate");
   }

   @Override
   public String toString() {
      String result;
      try {
         // The keys match those parse and parseUserData read, so the text can be fed back into the
         // String constructor. lastPhotoDate is not written, so it does not survive that round
         // trip.
         JSONObject userData = new JSONObject();
         userData.put("id", this.id);
         userData.put("email", this.email);
         userData.put("username", this.username);
         userData.put("photos_count", this.photosCount);
         userData.put("photo_grabs_count", this.photoGrabsCount);
         userData.put("photo_likes_count", this.photoLikesCount);
         userData.put("followers_count", this.followersCount);
         userData.put("following_count", this.followingCount);
         userData.put("set_password", this.setPassword);
         userData.put("isartist", this.artist);
         userData.put("profile_picture_thumbnail_url", this.thumbnailUrl);
         userData.put("profile_picture_file_size", this.profilePictureFileSize);
         userData.put("profile_picture_file_name", this.profilePictureFileName);
         userData.put("profile_picture_content_type", this.profilePictureContentType);
         JSONObject json = new JSONObject();
         json.put("photo_grabbed_count", this.photoGrabbedCount);
         json.put("photo_liked_count", this.photoLikedCount);
         json.put("user_data", userData);
         result = json.toString();
      } catch (Exception e) {
         e.printStackTrace();
         result = super.toString();
      }

      return result;
   }
}
