/*
 * Checks that the first cell of the grid in Home's ViewPager opens ActivityFeatured. Two photos
 * are posted and only one is flagged featured on the server. The screen must be titled Featured
 * and list just that photo, followed by its footer.
 */
package com.drabenix.step.activity;

import static com.drabenix.step.activity.ActivityHomeTest.startHome;
import static com.drabenix.step.activity.ActivityHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityFeaturedTest extends AppHarness {

    @Test
    public void featuredCellOpensTheFeaturedPhotosOnly() throws Exception {
        Account ann = register("ann");
        long featured = postPhoto(ann, 0xFF3366CC, null, "featured");
        postPhoto(ann, 0xFFCC3366, null, "not featured");
        backend.setFeatured(featured, true);
        startHome(); // registers; its page loads went out before it had an account
        ActivityHome home = startHome().get();
        RecyclerView grid = home.viewPager.getChildAt(1).findViewById(R.id.recyclerView);
        waitUntil("the grid", () -> grid.getChildCount() > 0);
        // Child 0 of the grid is the Featured cell, ahead of any artist.
        grid.getChildAt(0).performClick();

        ActivityFeatured screen = Robolectric.buildActivity(ActivityFeatured.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView photos = screen.findViewById(R.id.recyclerView);
        waitUntil("the featured photos", () -> photos.getChildCount() > 0);
        assertEquals("Featured", screen.getSupportActionBar().getTitle());
        assertEquals("featured", text(photos.getChildAt(0), R.id.tv_desc));
        assertEquals(1 + 1, photos.getAdapter().getItemCount()); // the photo and the footer
    }
}
