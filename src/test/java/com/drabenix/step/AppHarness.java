package com.drabenix.step;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StepBackend;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app against the backend stand-in, started in-process on a free port for each test.
 * The app's singletons outlive a test in Robolectric's class loader, so each test starts them anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected StepBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StepBackend.start(0);
        System.setProperty("step.backend", backend.baseUrl());
        for (String name : new String[] {"util.PrefsStore", "util.ImageLoader",
                "util.VolleyImageLoader", "event.EventDispatcher", "api.UserSession",
                "api.RequestQueue", "db.DatabaseHelper"}) {
            setStatic("com.drabenix.step." + name, "instance", null);
        }
        setStatic("com.drabenix.step.activity.ActivityBase", "gcmRegistered", false);
        setStatic("com.drabenix.step.api.UserApi", "grabsInFlight", false);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, where the app's HTTP answers arrive, until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
