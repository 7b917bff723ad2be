/*
 * Handles the server's reply to a registration request; only a JSON reply whose "message" is "OK"
 * counts as success.
 */
package com.drabenix.step.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.util.JsonUtils;
import com.drabenix.step.util.PrefsStore;

import org.json.JSONObject;

final class RegisterCallback extends ApiResponseHandler {

    final Context context;
    final String regId;
    
    RegisterCallback(String regId, Context context) {
        this.regId = regId;
        this.context = context;
    }
    
    @Override
    protected void onResult(int statusCode, Throwable error, Object result) {
        if (result instanceof JSONObject) {
            String message = JsonUtils.optString((JSONObject) result, "message");
            if (message != null && message.equals("OK")) {
                // Saving the id lets GcmHelper send it as the old id next time, and the flag makes
                // GcmRegistrar.unregisterDevice willing to send. Any other reply, including an
                // error, changes nothing.
                PrefsStore.getInstance().putString("RegisteredId", regId);
                GCMRegistrar.setRegisteredOnServer(context, true);

                Log.i("STEP_GCM", "registered on server (regId = " + regId + ")");
            }
        }
    }

}
