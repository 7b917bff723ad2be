/*
 * Turns a fetch response into a Photo built from its "photo_data" object and hands it, with the
 * status code, to a FetchListener.
 */
package com.drabenix.step.photo;

import org.json.JSONException;
import org.json.JSONObject;

import com.drabenix.step.api.ApiResponseHandler;

final class FetchCallback extends ApiResponseHandler {

    final FetchListener listener;

    FetchCallback(FetchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, final Object result) {
        Photo photo = null;

        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;

            try {
                // A missing or non-object "photo_data" throws here, so that exception replaces any
                // earlier error and photo stays null.
                JSONObject jo = json.getJSONObject("photo_data");
                photo = new Photo(jo);
            } catch (JSONException e) {
                error = e;
            }
        }

        if (listener != null) listener.onResult(statusCode, error, photo);
    }
}
