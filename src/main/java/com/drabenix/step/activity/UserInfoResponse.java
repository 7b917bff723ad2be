/*
 * On a JSON body it builds a UserProfile, stores it on the activity, binds the header and sets the
 * toolbar title to the username. Any non-JSON response, including an error, leaves the screen
 * unchanged.
 */
package com.drabenix.step.activity;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.photo.UserProfile;

import org.json.JSONObject;

class UserInfoResponse extends ApiResponseHandler {

    final ActivityUser activity;

    UserInfoResponse(ActivityUser activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object response) {
        if (response instanceof JSONObject) {
            JSONObject content = (JSONObject) response;
            activity.user = new UserProfile(content);
            activity.header.bind(activity.user);
            activity.toolbar.setTitle(activity.user.username);
        }
    }
}
