/*
 * Checks the output sizes of BitmapUtils' crop, rotate, scale and decode helpers, and the null
 * results for null, empty or missing input. It runs in Robolectric's native graphics mode, so the
 * bitmaps hold real pixels and really decode. Decoding tests read blank JPEGs that are written to
 * the app cache directory with the requested size.
 */
package com.drabenix.step.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The sizes BitmapUtils crops, turns, scales and decodes to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

    /**
     * Compares as "WxH" strings, so a failure shows both sizes at once.
     */
    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, width + "x" + height,
                bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * Writes a blank JPEG at quality 80 with the given size and returns its path; the size is also
     * the file name, so equal sizes reuse one file.
     */
    private static String jpeg(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                width + "x" + height + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void cropTakesTheRegionAtItsScaleAndRotateSwapsTheSides() {
        Bitmap src = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLUE);
        // A red pixel at the crop's origin shows which region was taken.
        src.setPixel(10, 20, Color.RED);

        Bitmap crop = BitmapUtils.cropAndScale(src, 10, 20, 100, 50, 1f);
        assertSize(100, 50, crop);
        assertEquals(Color.RED, crop.getPixel(0, 0));
        assertEquals(Color.BLUE, crop.getPixel(1, 1));
        // A scale of 0.5 halves the 100x50 region to 50x25.
        assertSize(50, 25, BitmapUtils.cropAndScale(src, 10, 20, 100, 50, 0.5f));
        assertSize(300, 400, BitmapUtils.rotate(src, 90));
        assertNull(BitmapUtils.cropAndScale(null, 0, 0, 1, 1, 1f));
    }

    @Test
    public void scaleToCoverCoversTheBoxAndScaleToFitInsideFitsInsideIt() {
        Bitmap wide = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Bitmap tall = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);

        // Cover uses the larger factor: 640 / 300 ≈ 2.133, so 400 becomes 853 after truncation,
        // and 300 becomes 640.
        assertSize(853, 640, BitmapUtils.scaleToCover(wide, 640, 640));
        assertSize(640, 853, BitmapUtils.scaleToCover(tall, 640, 640));
        // Fit uses the smaller factor: 160 / 400 = 0.4, so 400x300 becomes 160x120.
        assertSize(160, 120, BitmapUtils.scaleToFitInside(wide, 160, 160));
        assertSize(120, 160, BitmapUtils.scaleToFitInside(tall, 160, 160));
        // A zero side in the box gives null.
        assertNull(BitmapUtils.scaleToCover(wide, 0, 640));
        assertNull(BitmapUtils.scaleToFitInside(null, 160, 160));
    }

    @Test
    public void decodingSamplesDownToTheBoxThenScalesToCoverIt() throws Exception {
        // 1280x720 is sampled down by 2 to 640x360 and is not scaled back up to cover the box.
        assertSize(640, 360, BitmapUtils.decodeSampledFile(jpeg(1280, 720), 640, 640));
        assertSize(360, 640, BitmapUtils.decodeSampledFile(jpeg(720, 1280), 640, 640));
        // Decoding with scaling covers the box: 1280 × 640 / 720 ≈ 1137.8, which truncates to
        // 1137.
        assertSize(1137, 640, BitmapUtils.decodeScaled(jpeg(1280, 720), 640, 640));
        assertNull(BitmapUtils.decodeSampledFile("/no/such.jpg", 640, 640));
    }
}
