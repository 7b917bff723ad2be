/*
 * Drives the home screen's new-post flow through both image sources in one test. The menu button
 * reveals the camera and library buttons, and each of them starts an activity for a result. A
 * faked OK result must then open the crop screen, with the image's absolute path in the "path"
 * extra. The shadow's started intents are consumed in order, so each getNext call sees only what
 * the click just before it started.
 */
package com.drabenix.step.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.util.CacheFileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

/** Home's menu button, then camera or library, and their results opening the crop screen. */
public class HomeNewPostTest extends AppHarness {

    @Test
    public void cameraAndLibraryResultsOpenCropWithTheImage() throws Exception {
        // Registers MediaLibrary under the MediaStore authority, so content calls the home screen
        // makes against the media store reach it under Robolectric.
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        View camera = home.findViewById(R.id.btn_camera);
        View library = home.findViewById(R.id.btn_library);

        home.findViewById(R.id.btn_menu).performClick();
        assertEquals(View.VISIBLE, camera.getVisibility());
        assertEquals(View.VISIBLE, library.getVisibility());

        camera.performClick();
        // Runs 100 ms of posted main-looper work before anything is checked; the hidden buttons
        // and the started intent are only asserted after it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, camera.getVisibility());
        IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture target is expected to be the cache file named capture.jpg, handed to the
        // camera as a file Uri in EXTRA_OUTPUT.
        File shot = CacheFileUtil.getCacheFile("capture.jpg");
        assertEquals(Uri.fromFile(shot),
                capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writes three bytes so the capture file exists when the OK result arrives. The camera
        // result carries no data intent (null), so the home screen has to find the image through
        // the path it handed out.
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityCrop.class.getName(), crop.getComponent().getClassName());
        assertEquals(shot.getAbsolutePath(), crop.getStringExtra("path"));

        // The menu was closed by the camera tap, so it is opened again before the library button
        // is tapped.
        home.findViewById(R.id.btn_menu).performClick();
        library.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The picked file is never created; only its path travels, as the result's data Uri, and
        // it must come back unchanged as the crop path.
        File picked = new File(home.getFilesDir(), "picked.jpg");
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        crop = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityCrop.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked.getAbsolutePath(), crop.getStringExtra("path"));
    }
}
