/*
 * Keeps the device's GCM registration in step with the server, and broadcasts incoming messages
 * inside the app.
 */
package com.drabenix.step.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.util.PrefsStore;

public final class GcmHelper {

    public static void syncRegistration(Context context) {
        
        // GCM sender id
        final String SENDER_ID = "YOUR_GCM_SENDER_ID";
        
        String regId = GCMRegistrar.getRegistrationId(context);

        // An empty id starts GCM registration, whose result arrives asynchronously. Any other
        // value goes to the server together with the id that RegisterCallback saved under
        // "RegisteredId".
        if (regId != null && regId.equals("")) {
            // not registered yet, register with GCM
            GCMRegistrar.register(context, SENDER_ID);
        } else {
            
            // get last local registered id
            PrefsStore store = PrefsStore.getInstance();
            String oldRegId = store.getString("RegisteredId", "");
            
            // The current user id is passed as registerDevice's logoutUserId argument.
            GcmRegistrar.registerDevice(context, regId, oldRegId, UserSession.getUserId());
        }
    }
    
    public static void broadcastMessage(Context context, String message) {
        Intent intent = new Intent("com.drabenix.step.gcm.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }


}
