/*
 * Drives the share screen from the edited and original images to a posted photo. The first test
 * checks the preview sizing, the "more" action (clipboard and send chooser), the upload and the
 * server's record of it, the home feed, and the second tap that goes home. The second test takes
 * the backend down mid-post through the step.backend system property and checks that the screen
 * does not claim success and that a retry posts exactly once. The two images have opposite
 * orientations, so every size the server reports shows which file was uploaded.
 */
package com.drabenix.step.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.util.CacheFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The share screen: preview, description, post (uploads, photos.json), then home; more. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityShareTest extends AppHarness {
    /**
     * The server's photo_grab_contents must equal this exact string, so the recipe is passed
     * through without change.
     */
    private static final String RECIPE = "{\"ID\":\"B6\",\"Value\":\"0.50\"}";

    /** The bytes at the URL, or null while they are not there. */
    private static byte[] fetch(String url) {
        // Any IOException, such as a missing file while the small image is still being made,
        // yields null so waitUntil can keep polling.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap image(byte[] jpeg) {
        // Reads jpeg.length, so a null array throws; callers only pass bytes after a fetch has
        // succeeded.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void postUploadsTheOriginalAndPostsItsRecipeThenHomeShowsIt() throws Exception {
        // Home is opened first so its feed already exists and later shows the new post.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        waitUntil("the device account", () -> UserSession.getInstance().lastUpdated != 0);
        RecyclerView feed = (RecyclerView) home.viewPager.getChildAt(0)
                .findViewById(R.id.recyclerView);
        // The original is landscape 300x200 and the edited image portrait 200x300.
        String original = ActivityCropTest.redOverBlue(CacheFileUtil.getCacheFile("crop.jpg"),
                300, 200).getAbsolutePath();
        String edited = ActivityCropTest.redOverBlue(CacheFileUtil.getCacheFile("step_1.jpg"),
                200, 300).getAbsolutePath();
        ActivityShare share = Robolectric.buildActivity(ActivityShare.class, new Intent()
                .putExtra("path", edited).putExtra("path_ori", original)
                .putExtra("recipe", RECIPE)).setup().get();

        ImageView preview = (ImageView) share.findViewById(R.id.iv_photo);
        // The preview shows the edited image, 200 wide; its height is pinned to the thumb size and
        // its width to two thirds of it, matching 200:300.
        assertEquals(200, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        int side = share.getResources().getDimensionPixelSize(R.dimen.share_photo_thumb_size);
        assertEquals(side, preview.getLayoutParams().height);
        assertEquals(side * 2 / 3, preview.getLayoutParams().width);
        // The padded text must come out trimmed, both on the clipboard and in the posted
        // description.
        share.descInput.setText("  first light ");

        // "More" copies the trimmed description and starts a chooser that wraps an ACTION_SEND
        // carrying the edited file's Uri as its stream.
        share.findViewById(R.id.tv_more).performClick();
        ClipboardManager clipboard =
                (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("first light", clipboard.getPrimaryClip().getItemAt(0).getText());
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(edited)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        TextView post = share.shareButton;
        post.performClick();
        // The label turns to "View my post" only once the post has finished.
        waitUntil("the post", () -> "View my post".equals(post.getText().toString()));
        JSONObject photo = call("GET", "/api/v1/users/" + UserSession.getUserId()
                + "/photos.json", null, "auth_token", UserSession.getAuthToken())
                .getJSONArray("photos").getJSONObject(0);
        assertEquals("first light", photo.getString("description"));
        assertEquals(RECIPE, photo.getString("photo_grab_contents"));
        // 960x640 is landscape 3:2 like the 300x200 original, so the upload is the path_ori file,
        // not the edited one; its size must equal the bytes served.
        assertEquals(960, photo.getInt("image_width"));
        assertEquals(640, photo.getInt("image_height"));
        byte[] uploaded = fetch(photo.getString("big_image_url"));
        assertEquals(uploaded.length, photo.getLong("image_file_size"));
        assertEquals(960, image(uploaded).getWidth());
        // The small version lives at the same URL with an "_s.jpg" suffix, appears some time after
        // the post, and is 160 wide.
        String small = photo.getString("big_image_url").replace(".jpg", "_s.jpg");
        waitUntil("the small image", () -> fetch(small) != null);
        assertEquals(160, image(fetch(small)).getWidth());
        waitUntil("the post in the feed", () -> feed.getChildCount() > 0);
        assertEquals("first light", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_desc))
                .getText().toString());

        // Once posted, a tap opens home instead of posting again, and the share screen finishes.
        post.performClick();
        assertEquals(ActivityHome.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        waitUntil("the share screen to close", share::isFinishing);
    }

    @Test
    public void aFailedPostIsNotShownAsPostedAndTheNextTapPostsAgain() throws Exception {
        // Posts as a registered account rather than the device account.
        signIn(register("ann"));
        String path = ActivityCropTest.redOverBlue(CacheFileUtil.getCacheFile("step_1.jpg"),
                200, 300).getAbsolutePath();
        ActivityShare share = Robolectric.buildActivity(ActivityShare.class, new Intent()
                .putExtra("path", path).putExtra("path_ori", path).putExtra("recipe", RECIPE))
                .setup().get();
        TextView post = share.shareButton;
        String label = post.getText().toString();
        post.performClick();
        // The image is on its way; the server is down when the photo is posted.
        System.setProperty("step.backend", backend.baseUrl() + "/down");
        // The button being enabled again marks the failure, and the unchanged label shows it was
        // not reported as posted.
        waitUntil("the failure", post::isEnabled);
        assertEquals(label, post.getText().toString());

        // With the backend restored, a single photo on the server proves the failed attempt left
        // no photo and the retry did not post twice.
        System.setProperty("step.backend", backend.baseUrl());
        post.performClick();
        waitUntil("the post", () -> "View my post".equals(post.getText().toString()));
        assertEquals(1, call("GET", "/api/v1/users/" + UserSession.getUserId() + "/photos.json",
                null, "auth_token", UserSession.getAuthToken()).getJSONArray("photos").length());
    }
}
