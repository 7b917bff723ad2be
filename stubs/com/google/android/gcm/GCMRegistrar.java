// Stand-in for GCMRegistrar of the Google Cloud Messaging client library (com.google.android.gcm),
// which is not served here. There is no push service: register() makes the registration id itself.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps the registration id and the registered-on-server flag in private preferences.
 */
public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    /**
     * The stored registration id, or "" when there is none.
     */
    public static String getRegistrationId(Context context) {
        // This stub does not clear the id when the app version changes, as the library does.
        return prefs(context).getString("regId", "");
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString("regId", regId).commit();
    }

    /**
     * Stands in for the push service's reply: a new registration id goes out as a REGISTRATION
     * broadcast to this package, so GCMBroadcastReceiver hands it to the app's GCMIntentService.
     */
    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        intent.setPackage(context.getPackageName());
        intent.putExtra("registration_id", "stub-" + UUID.randomUUID());
        context.sendBroadcast(intent);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        // No expiry is checked here, while the library reads the flag as false once its lifespan
        // has passed.
        return prefs(context).getBoolean("onServer", false);
    }
}
