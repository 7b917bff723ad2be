/*
 * Provides a JUnit base class run under Robolectric. Before each test it starts StepBackend on a
 * free port, points the app at it through the step.backend system property, and clears the app's
 * static state; after the test it stops the backend. Helpers create accounts, photos and follows
 * through the backend's HTTP API, and waitUntil drives the main looper until a condition holds.
 * MediaLibrary answers the app's media queries with a single cached picture.
 */
package com.drabenix.step;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.drabenix.step.api.UserSession;
import com.drabenix.step.util.CacheFileUtil;

import backend.StepBackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app against the backend stand-in, started in-process on a free port for each test.
 * The app's singletons outlive a test in Robolectric's class loader, so each test starts them anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Created fresh by startBackend for each test; the helpers below build their URLs from its
     * baseUrl.
     */
    protected StepBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system choose a free port, so no fixed port is needed.
        backend = StepBackend.start(0);
        System.setProperty("step.backend", backend.baseUrl());
        for (String name : new String[] {"util.PrefsStore", "util.ImageLoader",
                "util.VolleyImageLoader", "event.EventDispatcher", "api.UserSession",
                "api.RequestQueue", "db.DatabaseHelper"}) {
            // Each listed class has a static field named instance, which is set to null by
            // reflection. A missing class or field fails the test through the thrown exception.
            setStatic("com.drabenix.step." + name, "instance", null);
        }
        // These static flags are reset by reflection for each test, like the instance fields
        // above.
        setStatic("com.drabenix.step.activity.ActivityBase", "gcmRegistered", false);
        // The host reports no RAM; the image caches take their budget from it, as on a 2 GB device.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        setStatic("com.drabenix.step.api.UserApi", "grabsInFlight", false);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, where the app's HTTP answers arrive, until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Each round checks the condition first, fails the test past the 20000 ms deadline, runs
        // all due main-looper tasks, then sleeps 10 ms so the backend's threads can answer.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs any tasks queued while the condition became true, such as UI updates
        // posted right after the data arrived.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another user of the backend, made through its HTTP API as the app would. */
    protected static class Account {
        public final long id;
        public final String token;
        public final String username;

        /**
         * The JSON must carry id, token and username; an error body without them makes JSONObject
         * throw JSONException.
         */
        Account(JSONObject json) throws Exception {
            id = json.getLong("id");
            token = json.getString("token");
            username = json.getString("username");
        }
    }

    /** The account the app is signed in with on this device. */
    protected static Account signedIn() throws Exception {
        // Rebuilds an Account from what UserSession holds now, so tests can use the app's own user
        // in calls such as follow.
        return new Account(new JSONObject().put("id", UserSession.getUserId())
                .put("token", UserSession.getAuthToken()).put("username", UserSession.getUserName()));
    }

    /** Signs the app in with the account, as an earlier run on this device would have. */
    protected static void signIn(Account account) {
        UserSession.setUserId(account.id);
        UserSession.setAuthToken(account.token);
        UserSession.setUserName(account.username);
    }

    protected Account register(String username) throws Exception {
        // Every registration uses the same password, and the username is sent both inside user[]
        // and on its own.
        return new Account(call("POST", "/api/v1/registration.json", null, "user[username]",
                username, "user[password]", "secret1", "user[password_confirmation]", "secret1",
                "username", username));
    }

    /** Posts a photo of the given colour (image and _s thumbnail uploaded); returns its id. */
    protected long postPhoto(Account owner, int color, String recipe, String description)
            throws Exception {
        // A random upper-case UUID keeps the names unique across calls and tests.
        String name = "image_" + java.util.UUID.randomUUID().toString().toUpperCase();
        // The full image is 64 pixels square and the _s thumbnail is 16, both in a flat colour.
        // The size and dimensions declared in the photo record are given as fixed values, not
        // measured.
        upload(owner, name + ".jpg", color, 64);
        upload(owner, name + "_s.jpg", color, 16);
        JSONObject photo = call("POST", "/api/v1/photos.json", owner, "photo[image_file_name]",
                name + ".jpg", "photo[image_content_type]", "image/jpeg",
                "photo[image_file_size]", "1000", "photo[image_width]", "64",
                "photo[image_height]", "64", "photo[description]", description,
                "photo[photo_grab_contents]", recipe);
        return photo.getLong("id");
    }

    protected void follow(Account who, long userId) throws Exception {
        call("POST", "/api/v1/users/" + userId + "/follow.json", who);
    }

    private void upload(Account owner, String name, int color, int size) throws Exception {
        // Asks the backend for an upload URL for the name and type, then sends the JPEG bytes
        // straight to that URL with PUT.
        String url = call("GET", "/signput.json", owner, "name", name, "type", "image/jpeg")
                .getString("url");
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Content-Type", "image/jpeg");
        try (OutputStream out = put.getOutputStream()) {
            out.write(jpeg.toByteArray());
        }
        // Any status below 400 counts as success, and reading the status also waits for the PUT to
        // complete.
        assertTrue("upload " + name, put.getResponseCode() < 400);
    }

    /**
     * Stands in for the device's media provider, which the host lacks: the library holds one
     * picture, library.jpg in the cache folder; a scan of a file (the camera's output) gives its
     * Uri.
     */
    public static class MediaLibrary extends ContentProvider {
        public static File picture() {
            return CacheFileUtil.getCacheFile("library.jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Whatever the query, the cursor has one DATA column and one row with the picture's
            // path; the uri, columns, selection and order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[] {picture().getPath()});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // arg is taken as a file path and answered with its file Uri under EXTRA_STREAM;
            // method and extras are ignored.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations are not supported: getType and insert return null, and
            // delete and update report 0 rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** One call to the backend with form or query parameters (name, value pairs). */
    protected JSONObject call(String method, String path, Account as, String... params)
            throws Exception {
        // auth_token comes first when as is given. Each name, value pair is then URL-encoded, and
        // pairs whose value is null are left out. params must have an even length, or reading the
        // last value runs past the array.
        StringBuilder form = new StringBuilder(as != null ? "auth_token=" + as.token : "");
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] == null) {
                continue;
            }
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(params[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // POST sends the form as the body, while any other method appends it to the query string,
        // using & when the path already has a ?. For example, a GET of /signput.json with name
        // a.jpg and token T asks for /signput.json?auth_token=T&name=a.jpg.
        boolean body = method.equals("POST");
        HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl() + path
                + (body ? "" : (path.contains("?") ? "&" : "?") + form)).openConnection();
        http.setRequestMethod(method);
        if (body) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Error statuses are read from the error stream, so their body is returned rather than
        // thrown.
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        // A body starting with { is parsed as an object; anything else, such as plain text, is
        // wrapped as {"text": body}.
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject().put("text", text);
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        // getDeclaredField finds private fields, and setAccessible lets set write them; null as
        // the target means a static field.
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
