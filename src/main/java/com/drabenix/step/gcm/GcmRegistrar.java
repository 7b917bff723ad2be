/*
 * Sends push-message registration and unregistration for a user to the app's API, and records the
 * outcome through RegisterCallback and UnregisterCallback. registerDevice and unregisterDevice are
 * the guarded entry points: they check the login, the id length or the GCM library's
 * server-registered flag before calling sendRegistration or sendUnregistration, which build the
 * POST parameters. Each request also reports the device's current UTC offset in hours.
 */
package com.drabenix.step.gcm;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.google.android.gcm.GCMRegistrar;
import com.drabenix.step.api.ApiClient;
import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;

import java.util.TimeZone;

public final class GcmRegistrar {

    public static void sendRegistration(long userId, String registrationId, long logoutUserId, String oldRegistrationId, ApiResponseHandler responseHandler)
    {
        // The user id appears in the URL path and, when nonzero, also as a parameter; the optional
        // values are sent only when nonzero or non-empty.
        String requestUrl = String.format("/api/v1/users/%d/addregistrationid.json", userId);
        RequestParams params = new RequestParams();

        if (userId != 0) {
            params.put("user_id", userId);
        }

        if (registrationId != null && registrationId.length() > 0) {
            params.put("registration_id", registrationId);
        }
        
        if (logoutUserId != 0) {
            params.put("logoutuserid", logoutUserId);
        }
        
        if (oldRegistrationId != null && oldRegistrationId.length() > 0) {
            params.put("oldregistrationid", oldRegistrationId);
        }

        // The device's offset from UTC in whole hours; for example, UTC+2 sends 2.
        params.put("mytimezone", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000);

        ApiClient.post(requestUrl, params, responseHandler);
    }

    public static void sendUnregistration(long userId, String regId, ApiResponseHandler responseHandler) {
        String requestUrl = String.format("/api/v1/users/%d/removeregistrationid.json", userId);
        RequestParams params = new RequestParams();

        params.put("user_id", userId);
        params.put("registration_id", regId);
        // The same offset in whole hours as sendRegistration sends.
        params.put("mytimezone", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000);

        ApiClient.post(requestUrl, params, responseHandler);
    }

    /**
     * Sends the request only when GCMRegistrar.isRegisteredOnServer(context) returns true.
     */
    public static void unregisterDevice(Context context, String regId) {
        
        Log.i("STEP_GCM", "unregistering device (regId = " + regId + ")");
        
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            // Once the server answers, the callback clears the saved id and the server-registered
            // flag.
            sendUnregistration(UserSession.getUserId(), regId, new UnregisterCallback(context, regId));
        }
    }

    public static boolean isRegistered(Context context) {
        return GCMRegistrar.isRegisteredOnServer(context);
    }

    /**
     * Sends only when a user is logged in and regId has at least 10 characters; true means the
     * request was started, not that the server accepted it.
     */
    public static boolean registerDevice(Context context, String regId, String oldRegId, long logoutUserId) {
        
        Log.i("STEP_GCM", "registering device (regId = " + regId + ")");
        
        if (UserSession.getUserId() != 0
            && regId != null && regId.length() >= 10) {
            sendRegistration(UserSession.getUserId(), regId, logoutUserId, oldRegId, new RegisterCallback(regId, context));
            return true;
        } else {
            return false;
        }
    }

}
