/*
 * Handles the server's reply to an unregistration request by forgetting the saved registration id
 * and clearing the GCM library's server-registered flag.
 */
package com.drabenix.step.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.util.PrefsStore;

import org.json.JSONObject;

final class UnregisterCallback extends ApiResponseHandler {

    final Context context;
    final String regId;

    UnregisterCallback(Context context, String regId) {
        this.context = context;
        this.regId = regId;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object result) {
        // Any JSON reply counts as done, whatever its content or status code; a non-JSON result
        // leaves the stored state unchanged.
        if (result instanceof JSONObject) {
            PrefsStore.getInstance().putString("RegisteredId", "");
            
            GCMRegistrar.setRegisteredOnServer(context, false);
            
            Log.i("STEP_GCM", "unregistered on server (regId = " + regId + ")");
        }
    }

}
