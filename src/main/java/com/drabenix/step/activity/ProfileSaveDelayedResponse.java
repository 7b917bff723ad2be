/*
 * Handles a profile save answer. Progress is hidden first. A JSON body counts as success: it posts
 * event 66 with the current user id and a delay value of 500, then finishes the activity. Any
 * other response goes to ActivityProfile.handleError with its status and error.
 */
package com.drabenix.step.activity;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.EventDispatcher;

import org.json.JSONObject;

class ProfileSaveDelayedResponse extends ApiResponseHandler {

    final ActivityProfile profile;

    ProfileSaveDelayedResponse(ActivityProfile profile) {
        this.profile = profile;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object response) {
        profile.hideProgress();
        if (response instanceof JSONObject) {
            EventDispatcher.getInstance().post(66, UserSession.getInstance().id, 500L, profile);
            profile.finish();
        } else {
            ActivityProfile.handleError(profile, statusCode, error, response);
        }
    }
}
