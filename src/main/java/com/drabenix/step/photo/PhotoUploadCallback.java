package com.drabenix.step.photo;

import org.json.JSONObject;

import com.drabenix.step.api.ApiResponseHandler;

final class PhotoUploadCallback extends ApiResponseHandler {

    final PhotoUploadListener listener;

    PhotoUploadCallback(PhotoUploadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, final Object result) {
        Photo photo = null;

        // A photo is built from a JSONObject result on success only; an error's body is no photo.
        if (error == null && result instanceof JSONObject) {
            photo = new Photo((JSONObject) result);
        }

        if (listener != null) listener.onResult(error, photo);
    }
}
