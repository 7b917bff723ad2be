/*
 * Works out a photo's grab count after an ungrab request and reports it to a GrabListener with the
 * photo id. The caller's count is kept when the response offers none.
 */
package com.drabenix.step.photo;

import org.json.JSONException;
import org.json.JSONObject;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.util.JsonUtils;
import com.drabenix.step.util.StringUtils;

// { "photo_grabs_count": 1 }

final class UngrabCallback extends ApiResponseHandler {

    final int count;
    final GrabListener listener;
    final long photoId;

    UngrabCallback(int count, GrabListener listener, long photoId) {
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
                // This message is taken as success with the count unchanged. Any other JSON object
                // must hold "photo_grabs_count", such as 4, or the JSONException becomes the
                // error.
                if (StringUtils.contains(strMessage, "Photograb not found.")) {
                    error = null;
                } else {
                    n = json.getInt("photo_grabs_count");
                }
            } catch (JSONException e) {
                error = e;
            }
        }

        if (listener != null) listener.onResult(error, n, photoId);
    }
}
