/*
 * Forwards a comment request's outcome to a CommentListener, passing the response body along only
 * when it is a JSON object.
 */
package com.drabenix.step.photo;

import org.json.JSONObject;

import com.drabenix.step.api.ApiResponseHandler;

final class CommentCallback extends ApiResponseHandler {

    final CommentListener listener;

    CommentCallback(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, final Object result) {
        // Any other result type reaches the listener as a null json, together with whatever error
        // was reported.
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            if (listener != null) listener.onResult(error, json);
        } else {
            if (listener != null) listener.onResult(error, null);
        }

    }
}
