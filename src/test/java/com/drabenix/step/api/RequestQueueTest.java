/*
 * Exercises RequestQueue, which stores each grab or ungrab request in the request table before
 * sending it and removes the row once the server answers. Setup signs in the device account and
 * posts two photos as ann. Each test enqueues requests and then drives the main looper in 500 ms
 * steps through send. It compares the stored rows and the server's grab list. A failed request
 * moves to retryRequests and keeps its row. Clearing the singleton instances acts as a restart,
 * which must replay the stored rows oldest first.
 */
package com.drabenix.step.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabenix.step.AppHarness;
import com.drabenix.step.db.DatabaseHelper;
import com.drabenix.step.db.LotoRequest;
import com.drabenix.step.db.RequestDao;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The persisted grab/ungrab queue, sending to the backend stand-in. */
public class RequestQueueTest extends AppHarness {

    static final String RECIPE = "{\"ID\":\"B6\",\"Value\":\"0.50\"}";
    /**
     * Ids of the two photos posted in setup, both carrying the same recipe.
     */
    long first, second;

    @Before
    public void signInWithTwoPhotosToGrab() throws Exception {
        UserApi.ensureUser(null);
        waitUntil("the device account", () -> UserSession.getInstance().lastUpdated != 0);
        Account ann = register("ann");
        first = postPhoto(ann, 0xFF3366CC, RECIPE, "first");
        second = postPhoto(ann, 0xFFCC3366, RECIPE, "second");
    }

    @Test
    public void requestsAreStoredSentAndDroppedOnSuccessOrNotFound() throws Exception {
        Account bob = register("bob");
        long gone = postPhoto(bob, 0xFF33CC66, RECIPE, "gone");
        // Deleting bob's photo makes its grab answer not found; that request is expected to be
        // dropped like a success rather than kept for retry.
        call("DELETE", "/api/v1/photos/" + gone + ".json", bob);
        RequestQueue queue = RequestQueue.getInstance();
        queue.enqueue(first, 1, "grab");
        queue.enqueue(gone, 1, "grab");
        queue.enqueue(second, 1, "ungrab");

        // All three requests are persisted when enqueued, before any of them is sent.
        assertEquals(3, new RequestDao().listAll().size());
        send("every request answered", () -> new RequestDao().listAll().isEmpty());
        // Only the first photo stays grabbed: the ungrab of second removes nothing, and the grab
        // of the deleted photo adds nothing.
        assertEquals("[" + first + "]", serverGrabs());
    }

    @Test
    public void failedRequestWaitsAndGoesAgainWithTheNextOne() throws Exception {
        RequestQueue queue = RequestQueue.getInstance();
        // Points the backend at the path that fails every call, so the grab below fails and is
        // held for retry.
        serverDown(true);
        queue.enqueue(first, 1, "grab");
        send("the failure", () -> queue.retryRequests.size() == 1);
        // The failed request keeps its database row while it waits.
        assertEquals(1, new RequestDao().listAll().size());
        assertEquals("[]", serverGrabs());

        serverDown(false);
        queue.enqueue(second, 1, "grab");
        // The retry goes back before the new request, which is sent first (from the end).
        assertEquals(2, queue.pendingRequests.size());
        assertEquals(second, ((LotoRequest) queue.pendingRequests.get(1)).getRequestId());
        send("both sent", () -> new RequestDao().listAll().isEmpty());
        // Both grabs reach the server; the pattern accepts the two ids in either order.
        assertTrue(serverGrabs().matches("\\[(" + first + "," + second + "|" + second + ","
                + first + ")]"));
    }

    @Test
    public void aRequestEnqueuedWhileOneIsInFlightWaitsForIt() throws Exception {
        RequestQueue queue = RequestQueue.getInstance();
        queue.enqueue(first, 1, "grab");
        // Run by hand twice: the second run finds the first request still in flight and leaves the
        // second one pending, one entry in all.
        queue.run();
        queue.enqueue(second, 1, "grab");
        queue.run();
        assertEquals(1, queue.pendingRequests.size());
        send("both sent", () -> new RequestDao().listAll().isEmpty());
        assertTrue(queue.pendingRequests.isEmpty());
    }

    @Test
    public void storedRequestsAreReplayedInOrderAfterARestart() throws Exception {
        RequestQueue queue = RequestQueue.getInstance();
        serverDown(true);
        queue.enqueue(second, 1, "grab");
        queue.enqueue(first, 1, "grab");
        send("two failures", () -> queue.retryRequests.size() == 2);
        // An ungrab of first, queued after its grab; on replay the later ungrab must undo the
        // earlier grab.
        queue.enqueue(first, 1, "ungrab");
        send("three failures", () -> queue.retryRequests.size() == 3
                && queue.pendingRequests.isEmpty());

        serverDown(false);
        // Clears the static instance fields of the queue and the database helper by reflection.
        // The next getInstance then builds fresh objects that know only what the request table
        // holds.
        for (Class<?> type : new Class<?>[] {RequestQueue.class, DatabaseHelper.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Creating the queue is what starts the replay; nothing new is enqueued.
        RequestQueue.getInstance();
        send("the replay", () -> new RequestDao().listAll().isEmpty());
        // Oldest first: the grab of the first photo went before its ungrab.
        assertEquals("[" + second + "]", serverGrabs());
    }

    /** The server answers every call with an error while down. */
    private void serverDown(boolean down) {
        // The base URL is read from this system property; appending /down selects routes that
        // answer with an error.
        System.setProperty("step.backend", backend.baseUrl() + (down ? "/down" : ""));
    }

    /** Runs the queue, one 500 ms step at a time, until the condition holds. */
    private static void send(String what, BooleanSupplier condition) {
        // Each check first advances the main looper by 500 ms so queued timers and callbacks run;
        // waitUntil repeats this until the condition holds.
        waitUntil(what, () -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /**
     * The device user's grabbed photo ids as the server lists them, rendered as a JSON array
     * string such as [12,13] so it can be compared as text.
     */
    private String serverGrabs() throws Exception {
        return call("GET", "/api/v1/users/" + UserSession.getUserId() + "/grabs.json", null,
                "auth_token", UserSession.getAuthToken()).getJSONArray("grab_photo_ids")
                .toString();
    }
}
