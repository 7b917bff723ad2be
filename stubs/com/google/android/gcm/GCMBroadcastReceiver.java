// Stand-in for GCMBroadcastReceiver of the Google Cloud Messaging client library
// (com.google.android.gcm), which is not served here.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push intents the manifest routes here and starts the app's GCMIntentService with
 * them.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        // No wake lock is taken here, unlike the library's receiver.
        context.startService(intent);
    }
}
