/*
 * Checks which server answers LikeCallback, UnlikeCallback, GrabCallback and UngrabCallback treat
 * as done and which they report as errors. The test class is its own listener: onResult records
 * the error and count, and asserts that photo id 7, given to every callback, is passed back. Each
 * call builds a callback with a count of 5, then feeds it a status, an exception and a JSON body
 * holding only "message", and reads what was recorded.
 */
package com.drabenix.step.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the like, unlike, grab and ungrab answers mean (backend contract #15 to #18). */
@RunWith(RobolectricTestRunner.class)
public class LikeCallbackTest implements LikeListener, GrabListener {
    /**
     * Overwritten by every onResult, so each check reads only the latest callback's outcome.
     */
    Throwable error;
    int count;

    @Override
    public void onResult(Throwable error, int count, long photoId) {
        assertEquals(7, photoId);
        this.error = error;
        this.count = count;
    }

    static JSONObject message(String text) throws Exception {
        return new JSONObject().put("message", text);
    }

    @Test
    public void alreadyLikedOrGonePhotoIsDoneWithTheCallersCountAndAnUnlikeOfAGonePhotoIsNot()
            throws Exception {
        Exception failed = new Exception("422");
        // A 422 "already taken" reply counts as success, and the count passed in (5) is kept.
        new LikeCallback(5, this, 7).onResult(422, failed, message("User has already been taken"));
        assertNull(error);
        assertEquals(5, count);
        new LikeCallback(5, this, 7).onResult(404, failed, message("Photo not found."));
        assertNull(error);
        assertEquals(5, count);
        // A 500 keeps the count but reports an error.
        new LikeCallback(5, this, 7).onResult(500, failed, message("Server error"));
        assertNotNull(error);
        assertEquals(5, count);

        new UnlikeCallback(5, this, 7).onResult(404, failed, message("Photolike not found."));
        assertNull(error);
        assertEquals(5, count);
        // For an unlike, a missing photo is an error: the same exception object is passed on and
        // the count becomes 0.
        new UnlikeCallback(5, this, 7).onResult(404, failed, message("Photo not found."));
        assertEquals(failed, error);
        assertEquals(0, count);
    }

    @Test
    public void alreadyGrabbedOrGonePhotoIsDoneAndOtherErrorsAreKeptForARetry() throws Exception {
        Exception failed = new Exception("422");
        new GrabCallback(5, this, 7).onResult(422, failed, message("User has already been taken"));
        assertNull(error);
        assertEquals(5, count);
        new GrabCallback(5, this, 7).onResult(404, failed, message("Photo not found."));
        assertNull(error);
        // Status 0 with no body passes the exception on.
        new GrabCallback(5, this, 7).onResult(0, failed, null);
        assertEquals(failed, error);

        new UngrabCallback(5, this, 7).onResult(404, failed, message("Photograb not found."));
        assertNull(error);
        // A missing photo is an error for an ungrab, while a missing grab record is not.
        new UngrabCallback(5, this, 7).onResult(404, failed, message("Photo not found."));
        assertNotNull(error);
    }
}
