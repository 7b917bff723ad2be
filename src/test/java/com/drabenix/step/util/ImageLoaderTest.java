/*
 * Checks that ImageLoader renders feed and grid images with their recipe through BitmapEffects and
 * caches them by URL. It uses ShadowGPUImage to count how many filter chains are rendered. The
 * test creates the device account, follows an account that posted a photo with a recipe, and saves
 * that photo as a grab. It then opens Home, where the card must show the bitmap cached under the
 * big URL, and Me's recipes page, where the cell must show the one under the small URL. A second
 * Home must reuse the cached bitmap without a new render.
 */
package com.drabenix.step.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.activity.ActivityHome;
import com.drabenix.step.activity.ActivityMe;
import com.drabenix.step.api.UserApi;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.db.GrabDao;
import com.drabenix.step.filter.BitmapEffectsTest.ShadowGPUImage;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.photo.PhotoThumbnails;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Feed and grid images rendered with their recipe through BitmapEffects, cached by URL. */
@Config(shadows = ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class ImageLoaderTest extends AppHarness {

    @Test
    public void feedAndGridImagesAreRenderedWithTheirRecipeFromTheSmallImageFirst()
            throws Exception {
        UserApi.ensureUser(null);
        waitUntil("the device account", () -> UserSession.getInstance().lastUpdated != 0);
        Account ann = register("ann");
        long id = postPhoto(ann, 0xFF3366CC, "{\"ID\":\"B6\",\"Value\":\"0.50\"}", "recipe");
        // The follow is sent with the device's token as a parameter, so the photo appears on the
        // device's Home feed.
        call("POST", "/api/v1/users/" + ann.id + "/follow.json", null, "auth_token",
                UserSession.getAuthToken());
        JSONObject json = call("GET", "/api/v1/photos/" + id + ".json", ann)
                .getJSONObject("photo_data");
        // Saving the photo as a grab makes it the single cell on Me's recipes page.
        new GrabDao().save(PhotoThumbnails.toGrab(new Photo(json)));
        String url = json.getString("big_image_url");
        String smallUrl = Photo.makeSmallImageUrl(url);
        ImageLoader images = ImageLoader.getInstance();
        // Clears chains recorded before the screens open, so only the renders below are counted.
        ShadowGPUImage.chains.clear();

        RecyclerView feed = feedOf(Robolectric.buildActivity(ActivityHome.class).setup().get());
        // The card must show the very instance cached under the big URL.
        waitUntil("the card's image", () -> feed.getChildCount() > 0
                && image(feed.getChildAt(0)) == images.getCachedBitmap(url)
                && image(feed.getChildAt(0)) != null);
        // One render with the recipe's single effect value.
        assertEquals(List.of(List.of(0.5f)), ShadowGPUImage.chains);

        ActivityMe me = Robolectric.buildActivity(ActivityMe.class).setup().get();
        ViewPager pages = (ViewPager) me.findViewById(R.id.index_viewpager);
        pages.setCurrentItem(1);
        // Two child pages mean the recipes page has been created.
        waitUntil("the recipes page", () -> pages.getChildCount() == 2);
        RecyclerView grid = (RecyclerView) pages.getChildAt(1).findViewById(R.id.recyclerView);
        waitUntil("the recipe cell's image", () -> grid.getChildCount() == 1
                && image(grid.getChildAt(0)) == images.getCachedBitmap(smallUrl)
                && image(grid.getChildAt(0)) != null);
        assertEquals(16, image(grid.getChildAt(0)).getWidth());
        // The grid's render of the small image is the second chain.
        assertEquals(2, ShadowGPUImage.chains.size());

        RecyclerView again = feedOf(Robolectric.buildActivity(ActivityHome.class).setup().get());
        waitUntil("the feed again", () -> again.getChildCount() > 0);
        // The second Home shows the cached instance, and no new chain is rendered.
        assertSame(images.getCachedBitmap(url), image(again.getChildAt(0)));
        assertEquals(2, ShadowGPUImage.chains.size());
    }

    /**
     * Moves the pager to the feed page before reading its list.
     */
    private static RecyclerView feedOf(ActivityHome home) {
        ViewPager pages = (ViewPager) home.findViewById(R.id.viewpager);
        pages.setCurrentItem(0);
        return (RecyclerView) pages.getChildAt(0).findViewById(R.id.recyclerView);
    }

    private static Bitmap image(View cell) {
        // Feed cards hold iv_image and grid cells hold iv_photo; a drawable that is not a
        // BitmapDrawable gives null, so a waiting condition keeps waiting.
        ImageView view = (ImageView) cell.findViewById(cell.findViewById(R.id.iv_image) != null
                ? R.id.iv_image : R.id.iv_photo);
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }
}
