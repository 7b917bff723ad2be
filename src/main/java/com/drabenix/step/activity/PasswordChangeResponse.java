package com.drabenix.step.activity;

import com.drabenix.step.R;
import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.util.JsonUtils;
import com.drabenix.step.util.ToastUtils;

import org.json.JSONObject;

class PasswordChangeResponse extends ApiResponseHandler {

    final ActivityProfile profile;

    PasswordChangeResponse(ActivityProfile profile) {
        this.profile = profile;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object content) {
        profile.hideProgress();
        // A JSON body is handled whatever the status: the invalid-password message shows its own
        // toast, any other message the success toast on success and the generic one on an error.
        if (content instanceof JSONObject) {
            String message = JsonUtils.optString((JSONObject) content, "message");
            if (message != null && message.contains("Current password is invalid.")) {
                ToastUtils.showCenteredToast(profile, R.string.password_invalid_tips);
            } else if (error == null) {
                ToastUtils.showCenteredToast(profile, R.string.password_changed_tips);
            } else {
                ToastUtils.showCenteredToast(profile, R.string.profile_error_tips);
            }
        } else if (error != null) {
            // Status 502 is shown as a wrong current password, other errors as generic. A non-JSON
            // body without an error shows nothing.
            if (statusCode == 502) {
                ToastUtils.showCenteredToast(profile, R.string.password_invalid_tips);
            } else {
                ToastUtils.showCenteredToast(profile, R.string.profile_error_tips);
            }
        }
    }
}
