/*
 * Handles the reply to a login started from the profile screen, comparing the session's user with
 * the userId given at construction. On success it may post event 65 with the new session id and
 * then closes the screen. On failure it passes the status, error and body to
 * ActivityProfile.handleError.
 */
package com.drabenix.step.activity;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.EventDispatcher;

class ProfileLoginCallback extends ApiResponseHandler {

    final ActivityProfile profile;
    final long userId;

    ProfileLoginCallback(ActivityProfile profile, long userId) {
        this.profile = profile;
        this.userId = userId;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object content) {
        // Progress is hidden first so it closes on both the success and the error path.
        profile.hideProgress();
        if (error == null) {
            // Event 65 is posted only when the session user differs from userId; success finishes
            // the activity either way.
            if (UserSession.getUserId() != userId) {
                EventDispatcher.getInstance().post(65, UserSession.getUserId(), 0L, profile);
            }
            profile.finish();
        } else {
            ActivityProfile.handleError(profile, statusCode, error, content);
        }
    }
}
