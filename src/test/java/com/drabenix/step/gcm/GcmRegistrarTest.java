/*
 * Follows push registration from Home's start to the backend and back out. Home creates the device
 * account and starts the push registration request; the test takes that started-service intent and
 * feeds it to a GCMIntentService it built, because Robolectric does not run started services. It
 * then checks that GCMRegistrar marks the registration as on the server and that the backend holds
 * the id. A broadcast with the "unregistered" extra is then fed the same way, and both the flag
 * and the backend's list must be empty again.
 */
package com.drabenix.step.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.drabenix.step.AppHarness;
import com.drabenix.step.GCMIntentService;
import com.drabenix.step.activity.ActivityHome;
import com.drabenix.step.api.UserSession;
import com.google.android.gcm.GCMRegistrar;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class GcmRegistrarTest extends AppHarness {

    @Test
    public void theStartRegistersThePushIdOnceAUserExistsAndUnregistrationRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(ActivityHome.class).setup();
        // A non-zero lastUpdated marks that the device account exists, so its user id can be read.
        waitUntil("the device account", () -> UserSession.getInstance().lastUpdated != 0);
        long me = UserSession.getUserId();
        // No id is stored on the backend until the registration reply has been handled.
        assertEquals(Collections.emptyList(), backend.registrationIds(me));

        // The push service's reply to the start's request, through GCMBroadcastReceiver.
        Intent reply = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTRATION", reply.getAction());
        ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class)
                .create();
        // The start id 1 is given by hand; the second delivery uses 2.
        service.get().onStartCommand(reply, 0, 1);
        waitUntil("the server's OK", () -> GCMRegistrar.isRegisteredOnServer(app));
        String regId = GCMRegistrar.getRegistrationId(app);
        // The id itself is the failure message, so a short id is shown as it is.
        assertTrue(regId, regId.length() >= 10);
        assertEquals(Collections.singletonList(regId), backend.registrationIds(me));

        Intent unregistered = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        unregistered.setPackage(app.getPackageName());
        unregistered.putExtra("unregistered", app.getPackageName());
        app.sendBroadcast(unregistered);
        // The receiver handles the broadcast by starting the service; the test waits for that
        // intent and then delivers it by hand.
        waitUntil("the receiver", () -> shadowOf(app).peekNextStartedService() != null);
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        waitUntil("the server's answer", () -> !GCMRegistrar.isRegisteredOnServer(app));
        service.destroy();
        assertEquals(Collections.emptyList(), backend.registrationIds(me));
    }
}
