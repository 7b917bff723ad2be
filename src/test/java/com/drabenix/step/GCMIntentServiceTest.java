/*
 * Tests push handling end to end. It sends push broadcasts, takes the service start each one leads
 * to, and runs GCMIntentService on them, with one message naming another user and one naming the
 * signed-in user. It checks that only the signed-in user's message is shown as a notification. It
 * also checks that tapping the notification brings the already open ActivityNotification list to
 * the front, and that the reload shows the follow row and clears the notification.
 */
package com.drabenix.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drabenix.step.activity.ActivityHome;
import com.drabenix.step.activity.ActivityNotification;
import com.drabenix.step.activity.ActivityNotificationTest;
import com.drabenix.step.api.UserSession;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

public class GCMIntentServiceTest extends AppHarness {

    /** A push message as the push service sends it: through GCMBroadcastReceiver to the service. */
    static Intent push(Application app, String userId, String message) {
        // The intent carries the app's package both as its category and as its target package, so
        // only the app's own receiver gets it.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        intent.putExtra("userid", userId);
        intent.putExtra("message", message);
        app.sendBroadcast(intent);
        // The receiver's work shows up as a started service. peek leaves it queued until get takes
        // it, so each call returns the service intent for its own push.
        waitUntil("the receiver", () -> shadowOf(app).peekNextStartedService() != null);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void aMessageForTheUserNotifiesAndRefreshesTheOpenList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(ActivityHome.class).setup();
        // Waits until UserSession records an update, which starting the home screen leads to.
        waitUntil("the device account", () -> UserSession.getInstance().lastUpdated != 0);
        // Services started while the home screen was set up are cleared, so push's peek sees only
        // the receiver's start.
        shadowOf(app).clearStartedServices();
        ActivityController<ActivityNotification> screenRun = Robolectric
                .buildActivity(ActivityNotification.class).setup();
        ActivityNotification screen = screenRun.get();
        // Page 1 is the list expected to receive the follow row; both pages must finish loading
        // empty before any push arrives.
        RecyclerView list = ActivityNotificationTest.page(screen, 1);
        waitUntil("the empty lists", () -> ActivityNotificationTest.loaded(list, 0)
                && ActivityNotificationTest.loaded(ActivityNotificationTest.page(screen, 0), 0));
        Account bob = register("bob");
        // bob follows the signed-in user, so the backend has a follow row for the list to load
        // later.
        follow(bob, UserSession.getUserId());

        ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class)
                .create();
        // onStartCommand is called directly with start ids 1 and 2, handing both intents to the
        // service before its looper runs them.
        service.get().onStartCommand(push(app, "" + bob.id, "for bob"), 0, 1);
        service.get().onStartCommand(push(app, "" + UserSession.getUserId(), "bob followed you"), 0, 2);
        // The service's thread handles both in turn; then its broadcast reaches the open list.
        shadowOf((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).idle();
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Only the message whose userid matches the signed-in user is shown; the message for bob
        // produces no notification.
        assertEquals(1, shown.size());
        assertEquals("bob followed you", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)
                .toString());
        // The saved intent inside the notification's PendingIntent shows which screen a tap opens.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(ActivityNotification.class.getName(), open.getComponent().getClassName());

        // Its tap brings the open list to the front, which reloads.
        screenRun.pause().newIntent(open).resume();
        waitUntil("the new row", () -> ActivityNotificationTest.loaded(list, 1));
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_message)).getText().toString()
                .startsWith("bob started following you."));
        // Opening the list also removes the notification that was shown.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
