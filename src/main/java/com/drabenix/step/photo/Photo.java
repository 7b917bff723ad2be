/*
 * Holds one photo record from the server and converts it between a JSON object, a Map of request
 * fields and a JSON string. fromJson, toMap and toString all use the same snake_case keys, so a
 * parsed photo goes back out under the same names. Zero numbers and null strings are left out of
 * both outputs, so such fields are sent as absent rather than as zero. makeSmallImageUrl derives
 * the small-image variant of a JPG or PNG URL.
 */
package com.drabenix.step.photo;

import java.util.HashMap;
import java.util.Map;

import com.drabenix.step.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo {

    /**
     * Server id; 0 counts as unset and is left out of toMap and toString.
     */
    public long id;
    public String bigImageUrl;
    public String createdAt;
    public int userIsArtist;
    public int imageWidth;
    public int imageHeight;
    public int photoGrabsCount;
    public int photoLikesCount;
    public int photoCommentsCount;
    public int photoReportsCount;
    /**
     * Stored as a long, like id and userId, and read with optLong.
     */
    public long imageFileSize;
    public String imageContentType;
    public String imageFileName;
    public int photoFeatured;
    public String description;
    public String photoGrabContents;
    public String profileThumbnailUrl;
    public String userUsername;
    public long userId;

    /**
     * All numbers start at 0 and all strings at null, so toMap on a fresh instance gives an empty
     * map.
     */
    public Photo() {
    }

    /**
     * Creates new instance and fill all fields with JSON object.
     *
     * @param json JSON object
     */
    public Photo(JSONObject json) {
        fromJson(json);
    }

    /**
     * Inserts "_s" before a .jpg or .png extension, matched case-insensitively on the last four
     * characters, so "a/b.JPG" becomes "a/b_s.JPG". Returns null for null input, for strings of
     * four or fewer characters, and for any other ending such as ".jpeg".
     */
    public static String makeSmallImageUrl(String imageUrl) {
        if (imageUrl == null) return null;
        // A string of exactly four characters, such as ".jpg", also returns null, so there is
        // always at least one character before the extension.
        if (imageUrl.length() <= 4) return null;
        int length = imageUrl.length();

        String ext = imageUrl.substring(length - 4);
        if (ext == null) return null;
        if (ext.compareToIgnoreCase(".jpg") == 0 || ext.compareToIgnoreCase(".png") == 0) {
            length -= 4;
            imageUrl = imageUrl.substring(0, length) + "_s" + ext;
            return imageUrl;
        }

        return null;
    }

    /**
     * Builds the field map that PhotoApi.upload sends under "photo", using the keys fromJson
     * reads; a photo with only id 7 and description "x" yields {id=7, description=x}.
     */
    public Map toMap() {
        Map<String, Object> m = new HashMap<String, Object>();
        if (id != 0) m.put("id", id);
        if (bigImageUrl != null) m.put("big_image_url", bigImageUrl);
        if (createdAt != null) m.put("created_at", createdAt);
        if (userIsArtist != 0) m.put("user_isartist", userIsArtist);
        if (imageWidth != 0) m.put("image_width", imageWidth);
        if (imageHeight != 0) m.put("image_height", imageHeight);
        if (photoGrabsCount != 0) m.put("photo_grabs_count", photoGrabsCount);
        if (photoLikesCount != 0) m.put("photo_likes_count", photoLikesCount);
        if (photoCommentsCount != 0) m.put("photo_comments_count", photoCommentsCount);
        if (photoReportsCount != 0) m.put("photo_reports_count", photoReportsCount);
        if (imageFileSize != 0) m.put("image_file_size", imageFileSize);
        if (imageContentType != null) m.put("image_content_type", imageContentType);
        if (imageFileName != null) m.put("image_file_name", imageFileName);
        if (photoFeatured != 0) m.put("photo_featured", photoFeatured);
        if (description != null) m.put("description", description);
        if (photoGrabContents != null) m.put("photo_grab_contents", photoGrabContents);
        if (profileThumbnailUrl != null) m.put("user_profile_thumbnail_url", profileThumbnailUrl);
        if (userUsername != null) m.put("user_username", userUsername);
        if (userId != 0) m.put("user_id", userId);

        return m;
    }

    /**
     * Fill all fields with JSON object.
     *
     * @param json JSON object
     */
    public void fromJson(final JSONObject json) {
        // Each of the 19 fields is assigned here, so calling this on a reused instance replaces
        // every previous value.
        id = JsonUtils.optLong(json, "id");
        bigImageUrl = JsonUtils.optString(json, "big_image_url");
        createdAt = JsonUtils.optString(json, "created_at");
        userIsArtist = JsonUtils.optInt(json, "user_isartist");
        imageWidth = JsonUtils.optInt(json, "image_width");
        imageHeight = JsonUtils.optInt(json, "image_height");
        photoGrabsCount = JsonUtils.optInt(json, "photo_grabs_count");
        photoLikesCount = JsonUtils.optInt(json, "photo_likes_count");
        photoCommentsCount = JsonUtils.optInt(json, "photo_comments_count");
        photoReportsCount = JsonUtils.optInt(json, "photo_reports_count");
        imageFileSize = JsonUtils.optLong(json, "image_file_size");
        imageContentType = JsonUtils.optString(json, "image_content_type");
        imageFileName = JsonUtils.optString(json, "image_file_name");
        photoFeatured = JsonUtils.optInt(json, "photo_featured");
        description = JsonUtils.optString(json, "description");
        photoGrabContents = JsonUtils.optString(json, "photo_grab_contents");
        // Read from "user_profile_thumbnail_url", a key that differs from the field name.
        profileThumbnailUrl = JsonUtils.optString(json, "user_profile_thumbnail_url");
        userUsername = JsonUtils.optString(json, "user_username");
        userId = JsonUtils.optLong(json, "user_id");
    }

    @Override
    public String toString() {
        // Stays null if a put throws JSONException, so toString can return null.
        String s = null;

        JSONObject json = new JSONObject();

        // Uses the same keys and skip rules as toMap, rendered as a compact JSON string such as
        // {"id":7}.
        try {
            if (id != 0) json.put("id", id);
            if (bigImageUrl != null) json.put("big_image_url", bigImageUrl);
            if (createdAt != null) json.put("created_at", createdAt);
            if (userIsArtist != 0) json.put("user_isartist", userIsArtist);
            if (imageWidth != 0) json.put("image_width", imageWidth);
            if (imageHeight != 0) json.put("image_height", imageHeight);
            if (photoGrabsCount != 0) json.put("photo_grabs_count", photoGrabsCount);
            if (photoLikesCount != 0) json.put("photo_likes_count", photoLikesCount);
            if (photoCommentsCount != 0) json.put("photo_comments_count", photoCommentsCount);
            if (photoReportsCount != 0) json.put("photo_reports_count", photoReportsCount);
            if (imageFileSize != 0) json.put("image_file_size", imageFileSize);
            if (imageContentType != null) json.put("image_content_type", imageContentType);
            if (imageFileName != null) json.put("image_file_name", imageFileName);
            if (photoFeatured != 0) json.put("photo_featured", photoFeatured);
            if (description != null) json.put("description", description);
            if (photoGrabContents != null) json.put("photo_grab_contents", photoGrabContents);
            if (profileThumbnailUrl != null) json.put("user_profile_thumbnail_url", profileThumbnailUrl);
            if (userUsername != null) json.put("user_username", userUsername);
            if (userId != 0) json.put("user_id", userId);

            s = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return s;
    }

}
