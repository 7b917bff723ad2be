/*
 * Response handler for the Me screen's user load that rebinds the profile header from the session
 * on every result, failures included.
 */
package com.drabenix.step.activity;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;

class MeLoadCallback extends ApiResponseHandler {

    final ActivityMe activity;

    MeLoadCallback(ActivityMe activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object response) {
        activity.profileHeader.bind(UserSession.getInstance());
    }
}
