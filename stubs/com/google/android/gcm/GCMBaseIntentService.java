// Stand-in for GCMBaseIntentService of the Google Cloud Messaging client library
// (com.google.android.gcm), which is not served here.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each push intent to the callback it belongs to: a registration result to onRegistered,
 * onUnregistered or onError, a message to onMessage or onDeletedMessages.
 */
public abstract class GCMBaseIntentService extends IntentService {

    /**
     * The sender ids are ignored in this stub, while the library keeps them for its registration
     * calls.
     */
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            String regId = intent.getStringExtra("registration_id");
            if (regId != null) {
                // Stored first, so the callback already reads the new id from GCMRegistrar.
                GCMRegistrar.setRegistrationId(this, regId);
                onRegistered(this, regId);
            } else if (intent.getStringExtra("unregistered") != null) {
                String oldRegId = GCMRegistrar.getRegistrationId(this);
                GCMRegistrar.setRegistrationId(this, "");
                onUnregistered(this, oldRegId);
            } else {
                // Every error goes straight to onError here, while the library first offers
                // SERVICE_NOT_AVAILABLE to onRecoverableError and retries with backoff when that
                // returns true.
                onError(this, intent.getStringExtra("error"));
            }
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                String total = intent.getStringExtra("total_deleted");
                onDeletedMessages(this, total == null ? 0 : Integer.parseInt(total));
            } else {
                onMessage(this, intent);
            }
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected void onDeletedMessages(Context context, int total) {
    }

    /**
     * True asks for the registration to be retried.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}
