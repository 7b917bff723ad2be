package com.drabenix.step.activity;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.photo.UserProfile;

import org.json.JSONObject;

class UserInfoResponse extends ApiResponseHandler {

    final ActivityUser user;

    UserInfoResponse(ActivityUser user) {
        this.user = user;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object response) {
        // Non-JSON responses, including errors, are ignored, and the header keeps its previous
        // user.
        if (response instanceof JSONObject) {
            JSONObject content = (JSONObject) response;
            user.user = new UserProfile(content);
            user.header.bind(user.user);
            user.toolbar.setTitle(user.user.username);
        }
    }
}
