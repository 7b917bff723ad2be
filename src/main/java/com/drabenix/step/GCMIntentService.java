/*
 * Receives push-messaging callbacks from the GCM base service. A message is shown as a
 * notification and rebroadcast through GcmHelper only when its userid extra matches the user id
 * stored in UserSession. Registration callbacks pass the device's registration id to GcmRegistrar
 * together with the session user id. The static notificationId counter is shared by every
 * notification posted from this process.
 */
package com.drabenix.step;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.drabenix.step.activity.ActivityNotification;
import com.drabenix.step.activity.Navigator;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.gcm.GcmHelper;
import com.drabenix.step.gcm.GcmRegistrar;

public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Incremented after each post, so successive notifications get distinct ids and don't replace
     * one another; it restarts from this value in a new process.
     */
    static int notificationId = 65281;

    public GCMIntentService()
    {
        super("YOUR_GCM_SENDER_ID");
    }

    public static void cancelAllNotifications(Context context)
    {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * The notification's title is the app name and its text is the message; tapping it opens
     * ActivityNotification, reusing the top instance, and the notification then removes itself.
     */
    private static void showNotification(Context context, String title)
    {
        long when = System.currentTimeMillis();

        String caption = context.getString(R.string.app_name);

        Intent notificationIntent = new Intent(context, ActivityNotification.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        Notification notification;

        Notification.Builder builder = new Notification.Builder(context)
            .setSmallIcon(R.drawable.ic_launcher_notification)
            .setTicker(title)
            .setWhen(when)
            .setAutoCancel(true)
            .setContentTitle(caption)
            .setContentText(title)
            .setContentIntent(intent);
        // Builder.build() exists only from Jelly Bean on, so older releases need
        // getNotification().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }

        // Set after building, so sound, vibration and lights use the system defaults.
        notification.defaults = Notification.DEFAULT_ALL;

        NotificationManager notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        // Post-increment: the first notification uses 65281, the next 65282.
        notificationManager.notify(notificationId++, notification);
    }

    @Override
    protected void onDeletedMessages(Context context, int total)
    {
        Log.i("GCMIntentService", "Received deleted messages notification");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i("GCMIntentService", "Received message");

        String userIdText = intent.getStringExtra("userid");
        // A message with no userid, or with a different id, is dropped without any notification or
        // broadcast.
        if (userIdText == null) {
            // Not intended for this user, ignore
        } else {
            long userId = Long.valueOf(userIdText);
            if (userId != UserSession.getUserId()) {
                // Not intended for this user, ignore
            } else {
                String message = intent.getStringExtra("message");
                // The message is first posted as a notification, then broadcast in-app.
                showNotification(context, message);
                GcmHelper.broadcastMessage(context, message);
            }
        }
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i("GCMIntentService", "Received recoverable error: " + errorId);
        return super.onRecoverableError(context, errorId);
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i("GCMIntentService", "Received error: " + errorId);
    }

    @Override
    protected void onRegistered(Context context, String regID) {
        Log.i("GCMIntentService", "Device registered: regId = " + regID);
        // GcmRegistrar gets both the id delivered to this callback and the one GCMRegistrar holds
        // for the app context.
        String registrationId = GCMRegistrar.getRegistrationId(Navigator.getAppContext());
        GcmRegistrar.registerDevice(context, regID, registrationId, UserSession.getUserId());
    }

    @Override
    protected void onUnregistered(Context context, String regID) {
        Log.i("GCMIntentService", "Device unregistered");
        // Unregistering on the server happens only when GcmRegistrar reports this device
        // registered.
        if (GcmRegistrar.isRegistered(context)) {
            GcmRegistrar.unregisterDevice(context, regID);
        } else {
            Log.i("GCMIntentService", "Ignoring unregister callback");
        }
    }

}
