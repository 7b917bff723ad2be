/*
 * Writes a 300 by 200 JPEG, red on top and blue below, so that where red lands in the written
 * crop.jpg shows what ActivityCrop did. Cropping keeps a 200 by 200 square, a quarter turn first
 * moves the red, and keeping the whole image leaves it at 300 by 200. Each of these paths opens
 * ActivityEdit with the file's absolute path. Started with a URL and a code extra, the screen
 * downloads the image, hides the keep-whole option and returns the path as a result instead.
 * redOverBlue and reddish are package-visible, so the editor test reuses them.
 */
package com.drabenix.step.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.util.CacheFileUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The crop screen: rotate, crop the framed square or keep the whole image, back, for a result. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityCropTest extends AppHarness {

    /** A JPEG of the given size, red above its middle and blue below. */
    static File redOverBlue(File file, int width, int height) throws Exception {
        // The bitmap is painted blue first, and only rows 0 to height/2 - 1 are turned red: for
        // 200 rows, rows 0 to 99. For an odd height the middle row stays blue.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, so decoded colours drift. Checks therefore go through
            // reddish rather than comparing exact colours.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static boolean reddish(int color) {
        // Pure red passes and pure blue fails, with margins wide enough for JPEG error. Pixels
        // near the red and blue border may fall either way, which is why the tests sample ten
        // pixels in from the edges.
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    private ActivityCrop open(Intent intent) {
        return Robolectric.buildActivity(ActivityCrop.class, intent).setup().get();
    }

    @Test
    public void rotateAndCropWriteTheFramedSquareAndOpenTheEditor() throws Exception {
        String path = redOverBlue(CacheFileUtil.getCacheFile("shot.jpg"), 300, 200).getPath();
        Intent start = new Intent().putExtra("path", path);
        File crop = CacheFileUtil.getCacheFile("crop.jpg");

        ActivityCrop screen = open(start);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_dontcrop).getVisibility());
        screen.findViewById(R.id.tv_crop).performClick();
        // The square takes the shorter side, so 300 by 200 gives 200 by 200. It is red at x 100, y
        // 10 and not red at y 190, so the top half is still red.
        Bitmap framed = BitmapFactory.decodeFile(crop.getPath());
        assertEquals(200, framed.getWidth());
        assertEquals(200, framed.getHeight());
        assertTrue(reddish(framed.getPixel(100, 10)));
        assertFalse(reddish(framed.getPixel(100, 190)));
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(crop.getAbsolutePath(), edit.getStringExtra("path"));
        // Every path finishes the crop screen, so a fresh one is opened from the same intent for
        // each following case.
        assertTrue(screen.isFinishing());

        // Turned a quarter clockwise, the red top becomes the right side.
        screen = open(start);
        screen.findViewById(R.id.btn_rotate).performClick();
        screen.findViewById(R.id.tv_crop).performClick();
        framed = BitmapFactory.decodeFile(crop.getPath());
        assertEquals(200, framed.getWidth());
        // After the turn the image is 200 by 300, and the square still comes out 200 wide, now red
        // at x 190 and not red at x 10.
        assertTrue(reddish(framed.getPixel(190, 100)));
        assertFalse(reddish(framed.getPixel(10, 100)));
        assertNotNull(shadowOf(screen).getNextStartedActivity());

        screen = open(start);
        screen.findViewById(R.id.tv_dontcrop).performClick();
        framed = BitmapFactory.decodeFile(crop.getPath());
        // 300 by 200 shows that crop.jpg was rewritten from the whole image, not left holding the
        // earlier 200 by 200 square.
        assertEquals(300, framed.getWidth());
        assertEquals(200, framed.getHeight());
        assertEquals(ActivityEdit.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen = open(start);
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void forAResultARemoteImageIsCroppedAndItsPathReturned() throws Exception {
        Account ann = register("ann");
        long id = postPhoto(ann, Color.GREEN, null, "avatar");
        // big_image_url points at the test server, so the crop screen has to download the image
        // before anything can be cropped.
        String url = call("GET", "/api/v1/photos/" + id + ".json", ann)
                .getJSONObject("photo_data").getString("big_image_url");

        ActivityCrop screen = open(new Intent().putExtra("path", url).putExtra("code", 3));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_dontcrop).getVisibility());
        // bitmap is set once the download is decoded, and by then the progress bar has been
        // removed from the layout.
        waitUntil("the image", () -> screen.bitmap != null);
        assertNull("the spinner is gone", screen.findViewById(R.id.progressbar));

        screen.findViewById(R.id.tv_crop).performClick();
        // Started for a result, cropping calls setResult with RESULT_OK and crop.jpg's path, and
        // no editor is started.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(CacheFileUtil.getCacheFile("crop.jpg").getAbsolutePath(),
                shadowOf(screen).getResultIntent().getStringExtra("path"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
