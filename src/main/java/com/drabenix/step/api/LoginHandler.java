package com.drabenix.step.api;

import com.google.android.gcm.GCMRegistrar;
import com.drabenix.step.activity.Navigator;
import com.drabenix.step.gcm.GcmRegistrar;
import com.drabenix.step.util.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a successful login, stores the returned token, id and username in UserSession, clears any
 * saved password, starts the profile fetch and re-registers the device for push under the new
 * user. On success the delegate hears from the profile fetch, not from this response.
 */
final class LoginHandler extends ApiResponseHandler
{
    final ApiResponseHandler delegate;
    
    LoginHandler(ApiResponseHandler delegate)
    {
        super();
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
                long oldUserId = UserSession.getUserId();
                JSONObject object = ((JSONObject) response);
                String authToken = object.getString("token");
                long id = object.getLong("id");
                String username = object.getString("username");
                UserSession.setAuthToken(authToken);
                UserSession.setUserId(id);
                UserSession.setUserName(username);
                UserSession.setUserPassword(null);
                UserApi.fetchSessionUser(id, delegate);
                // Marks the push registration as not on the server before registering it again for
                // the new user.
                GCMRegistrar.setRegisteredOnServer(Navigator.getAppContext(), false);
                String regId = GCMRegistrar.getRegistrationId(Navigator.getAppContext());
                GcmRegistrar.registerDevice(Navigator.getAppContext(), regId, registeredId, oldUserId);
                PrefsStore.getInstance().putLong("notification_localtime", System.currentTimeMillis());
                return;
            } catch (JSONException e) {
                // A missing token, id or username turns the success into an error for the
                // delegate.
                error = e;
            }
        }
        if (delegate != null) {
            delegate.onResult(statusCode, error, response);
        }
    }

}
