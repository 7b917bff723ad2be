/*
 * Works out a photo's like count after an unlike request and reports it to a LikeListener with the
 * photo id. A non-JSON result keeps the caller's count.
 */
package com.drabenix.step.photo;

import org.json.JSONException;
import org.json.JSONObject;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.util.JsonUtils;
import com.drabenix.step.util.StringUtils;

final class UnlikeCallback extends ApiResponseHandler {

    final int count;
    final LikeListener listener;
    final long photoId;

    UnlikeCallback(int count, LikeListener listener, long photoId) {
        this.count = count;
        this.listener = listener;
        this.photoId = photoId;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, final Object result) {
        int n = count;

        if (result instanceof JSONObject) {
            try {
                JSONObject json = (JSONObject) result;

                String strMessage = JsonUtils.optString(json, "message");
                // The error is cleared and the count is unchanged, so a count of 3 stays 3.
                if (StringUtils.contains(strMessage, "Photolike not found.")) {
                    error = null;
                } else if (StringUtils.contains(strMessage, "Photo not found.")) {
                    n = 0;
                } else {
                    // Any other JSON object must carry this key, or the JSONException replaces the
                    // error.
                    n = json.getInt("photo_likes_count");

                }
            } catch (JSONException e) {
                error = e;
            }
        }

        if (listener != null) listener.onResult(error, n, photoId);
    }
}
