package com.drabenix.step.api;

import com.google.android.gcm.GCMRegistrar;
import com.drabenix.step.activity.Navigator;
import com.drabenix.step.gcm.GcmRegistrar;
import com.drabenix.step.util.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes a new-account registration: stores the returned token, id and username plus the
 * generated password in UserSession, then re-registers the device for push under the new id.
 * Unlike LoginHandler it fetches no profile; the delegate gets this response or the parsing error.
 */
final class RegisterHandler extends ApiResponseHandler
{
    final String password;
    final ApiResponseHandler delegate;
    
    RegisterHandler(String password, ApiResponseHandler delegate)
    {
        super();
        this.password = password;
        this.delegate = delegate;
    }
    
    @Override
    protected void onResult(int statusCode, Throwable error, Object response)
    {
        if (error == null) {
            try {
                // Read before UserSession is overwritten, so registerDevice gets the previous
                // registration id and user id.
                String registeredId = PrefsStore.getInstance().getString("RegisteredId", "");
                long userId = UserSession.getUserId();
                JSONObject object = ((JSONObject) response);
                String authToken = object.getString("token");
                long id = object.getLong("id");
                String username = object.getString("username");
                UserSession.setAuthToken(authToken);
                UserSession.setUserId(id);
                UserSession.setUserName(username);
                // Kept so later completeProfile and updatePassword calls can send it as
                // current_password.
                UserSession.setUserPassword(password);
                GCMRegistrar.setRegisteredOnServer(Navigator.getAppContext(), false);
                String regId = GCMRegistrar.getRegistrationId(Navigator.getAppContext());
                GcmRegistrar.registerDevice(Navigator.getAppContext(), regId, registeredId, userId);
                PrefsStore.getInstance().putLong("notification_localtime", System.currentTimeMillis());
            } catch (JSONException e) {
                error = e;
            }
        }
        if (delegate != null) {
            delegate.onResult(statusCode, error, response);
        }
    }
}
