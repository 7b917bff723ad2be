/*
 * Checks the artist grid in the ViewPager's second child. With ann and bob both marked as artists
 * and one photo by ann, the grid lists a Featured cell, then ann, then bob, and only ann's cell
 * shows its dots view. Opening ann's cell starts ActivityArtist, and loading her photos clears
 * that dot. Following from its menu is checked against the server's followers list and Home's
 * following count, and a newer photo brings the dot back after a pull to refresh.
 */
package com.drabenix.step.activity;

import static com.drabenix.step.activity.ActivityHomeTest.frames;
import static com.drabenix.step.activity.ActivityHomeTest.pullDown;
import static com.drabenix.step.activity.ActivityHomeTest.startHome;
import static com.drabenix.step.activity.ActivityHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityArtistTest extends AppHarness {

    /**
     * True when the cell at that child index shows v_dots. isShown also needs every ancestor to be
     * visible, so a hidden grid reads as no dot.
     */
    private static boolean dot(RecyclerView grid, int cell) {
        return grid.getChildAt(cell).findViewById(R.id.v_dots).isShown();
    }

    @Test
    public void artistCellOpensTheArtistsPhotosToFollowAndItsDotTellsOfPhotosNotSeen()
            throws Exception {
        Account ann = register("ann");
        Account bob = register("bob");
        backend.setArtist(ann.id, true);
        backend.setArtist(bob.id, true);
        postPhoto(ann, 0xFF3366CC, null, "ann's work");
        startHome(); // registers; its page loads went out before it had an account
        ActivityHome home = startHome().get(); // following nobody, it opens on the Artist tab
        RecyclerView grid = home.viewPager.getChildAt(1).findViewById(R.id.recyclerView);
        // Three children with bob last means both artists have bound. Child 0 is the Featured
        // cell, which never shows a dot here.
        waitUntil("the artists", () -> grid.getChildCount() == 3
                && text(grid.getChildAt(2), R.id.tv_name).equals("bob"));
        assertEquals("Featured", text(grid.getChildAt(0), R.id.tv_name));
        assertEquals("ann", text(grid.getChildAt(1), R.id.tv_name));
        assertFalse(dot(grid, 0));
        assertTrue(dot(grid, 1));
        assertFalse(dot(grid, 2));

        grid.getChildAt(1).performClick();
        // The click only records the intent in Home's shadow, so the artist screen is built by
        // hand from it and receives exactly the extras the cell sent.
        ActivityArtist artist = Robolectric.buildActivity(ActivityArtist.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView photos = artist.findViewById(R.id.recyclerView);
        waitUntil("the artist's photos", () -> photos.getChildCount() > 0
                && text(photos.getChildAt(0), R.id.tv_desc).equals("ann's work"));
        assertEquals("ANN", artist.getSupportActionBar().getTitle());
        // The dot is checked on Home's grid, not on the artist screen. Opening the artist's photos
        // is enough to clear it there, with no pull on Home.
        waitUntil("the dot gone", () -> !dot(grid, 1));

        waitUntil("the follow item", () -> artist.findViewById(R.id.action_follow) != null);
        artist.findViewById(R.id.action_follow).performClick();
        // The follow item leaving the menu is the sign the request finished. The server's first
        // follower of ann must then carry the signed-in user's id as source_id.
        waitUntil("the follow done", () -> artist.findViewById(R.id.action_follow) == null);
        assertEquals(UserSession.getUserId(), call("GET", "/api/v1/users/" + ann.id
                + "/followers.json", ann).getJSONArray("followers").getJSONObject(0)
                .getLong("source_id"));
        assertEquals("1", text(home.findViewById(R.id.layout_user_info), R.id.tv_followings));

        Thread.sleep(1000); // a photo posted now is a second newer than the one seen
        postPhoto(ann, 0xFF3366CC, null, "ann's next");
        // The pull is made on the grid's parent, the layout wrapping it, so that Home reloads the
        // artists and compares the newer photo's time again.
        pullDown((View) grid.getParent());
        frames(home, 1000);
        waitUntil("the dot back", () -> dot(grid, 1));
    }
}
