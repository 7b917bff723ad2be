/*
 * Handles a profile save answer. Progress is hidden first. On a JSON body it posts event 66
 * carrying the current user id with a delay value of 0 and finishes the activity. Any other result
 * is passed with its status, error and body to ActivityProfile.handleError.
 */
package com.drabenix.step.activity;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.EventDispatcher;

import org.json.JSONObject;

class ProfileSaveResponse extends ApiResponseHandler {

    final ActivityProfile profile;

    ProfileSaveResponse(ActivityProfile profile) {
        this.profile = profile;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object response) {
        profile.hideProgress();
        if (response instanceof JSONObject) {
            EventDispatcher.getInstance().post(66, UserSession.getInstance().id, 0L, profile);
            profile.finish();
        } else {
            ActivityProfile.handleError(profile, statusCode, error, response);
        }
    }
}
