/*
 * Robolectric tests of the Home screen, plus static helpers that the other screen tests reuse.
 * startHome launches Home and waits for its user. frames moves the drawing clock and the main
 * looper forward together, so animations and drawers actually progress. shows searches a view tree
 * for visible text, text reads one TextView, and pullDown plays a drag gesture into a view. Each
 * test creates accounts and photos on the test server through the harness, drives the UI, then
 * compares what is shown with what the server returns. It polls with waitUntil because the app's
 * calls finish asynchronously.
 */
package com.drabenix.step.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ActivityHomeTest extends AppHarness {

    /** Launches Home and waits until it has its user (on a first start, a new account). */
    public static ActivityController<ActivityHome> startHome() {
        // setup() runs the whole launch sequence up to a visible activity. The user arrives
        // asynchronously afterwards, so userLoaded is polled rather than read once.
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class)
                .setup();
        waitUntil("the user", () -> home.get().userLoaded);
        return home;
    }

    /** Draws frames as a device does: drawers move, and views hear their animations end. */
    public static void frames(Activity activity, int millis) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the window must already be laid out;
        // createBitmap rejects a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888));
        // View keeps its drawing time in a private field of its attach info, reached here by
        // reflection so each frame is drawn at the current clock.
        Field info = View.class.getDeclaredField("mAttachInfo");
        info.setAccessible(true);
        Field time = info.getType().getDeclaredField("mDrawingTime");
        time.setAccessible(true);
        // One 16 ms step per frame. For example, frames(home, 1500) draws 94 frames (t = 0, 16, …,
        // 1488) and idles the looper 16 ms after each one.
        for (int t = 0; t < millis; t += 16) {
            time.setLong(info.get(screen), SystemClock.uptimeMillis());
            screen.draw(canvas);
            // Idling moves Robolectric's clock forward by 16 ms and runs the tasks that come due,
            // so the next frame reads a later uptime.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** Whether a shown TextView under view reads text. */
    public static boolean shows(View view, String text) {
        // Depth first: the view itself is tested before its children. isShown also requires every
        // ancestor to be visible, so text on hidden pages or in a closed drawer does not match.
        if (view instanceof TextView && view.isShown()
                && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group skips the
        // loop and yields false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger pulling a list down from its top, as a swipe to refresh does. */
    public static void pullDown(View swipeRefresh) {
        // Every event shares the down time t and is stamped t + y, so successive events are 10 ms
        // apart.
        long t = SystemClock.uptimeMillis();
        for (int y = 20; y <= 410; y += 10) {
            // Of the 40 events, the first (y 20) is a down, the last (y 410) is an up, and the 38
            // between are moves: a 390-pixel drag straight down at x 100.
            int action = y == 20 ? MotionEvent.ACTION_DOWN
                    : y == 410 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events go straight to the given view rather than through the window, so that view's
            // own touch handling decides whether a refresh starts.
            swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, y, 0));
        }
    }

    @Test
    public void firstStartShowsSplashAndTipsOnceRegistersADeviceAccountAndShowsHome()
            throws Exception {
        // No account is registered beforehand, so Home has to create the device account by itself.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        View screen = home.getWindow().getDecorView();
        // The splash is checked before any frame is drawn, while it is still up.
        assertTrue("splash", shows(screen, "STEP"));
        // lastUpdated stays 0 until the session has been filled, so this wait covers the account
        // call.
        waitUntil("the device account", () -> UserSession.getInstance().lastUpdated != 0);
        // The server's username for the stored id and token must equal the session's, which ties
        // the token to that account.
        assertEquals(UserSession.getUserName(), call("GET", "/api/v1/users/"
                + UserSession.getUserId() + ".json", null, "auth_token",
                UserSession.getAuthToken()).getJSONObject("user_data").getString("username"));
        assertTrue("not one of a million passwords",
                UserSession.getUserPassword().matches("LotoStep[0-9a-z]{20,}"));

        // 1.5 s of frames lets the splash go and the tips appear.
        frames(home, 1500);
        assertFalse("splash gone", shows(screen, "STEP"));
        assertTrue("tips", home.findViewById(R.id.tv_start).isShown());
        home.findViewById(R.id.tv_start).performClick();
        frames(home, 1000);
        // After the tap and a second of frames, the tips view must be gone from the hierarchy, not
        // merely hidden.
        assertNull(home.findViewById(R.id.tv_start));
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Home", toolbar.getTitle());
        assertTrue(shows(screen, "Feed") && shows(screen, "Artists"));
        // The name lives in the drawer, which stays closed until toolbar child 1 is tapped and 600
        // ms of frames let it slide in.
        assertFalse(shows(screen, UserSession.getUserName()));
        toolbar.getChildAt(1).performClick();
        frames(home, 600);
        assertTrue("drawer", shows(screen, UserSession.getUserName()));

        // A second Home built in the same run shows no tips, so the tips appear only once.
        ActivityHome again = Robolectric.buildActivity(ActivityHome.class).setup().get();
        assertNull(again.findViewById(R.id.tv_start));
    }

    @Test
    public void feedShowsFollowedPhotosNewestFirstRefreshesOnPullAndPagesAtTheEnd()
            throws Exception {
        // Only ann will be followed; bob's photo checks that an unfollowed post does not lead the
        // feed.
        Account ann = register("ann");
        postPhoto(register("bob"), 0xFF33CC66, null, "bob's");
        for (int i = 1; i <= 13; i++) {
            postPhoto(ann, 0xFF3366CC, null, "ann " + i);
        }
        // The first Home supplies the device account whose token follows ann. The second Home is
        // built after the follow, so its feed includes her.
        startHome();
        call("POST", "/api/v1/users/" + ann.id + "/follow.json", null, "auth_token",
                UserSession.getAuthToken());
        Thread.sleep(1000); // the photos are then a second old at least
        ActivityHome home = startHome().get();
        home.tabStrip.getChildAt(0).performClick();
        RecyclerView feed = home.viewPager.getChildAt(0).findViewById(R.id.recyclerView);
        // The wait ends when the first card exists and its image view carries no tag; the bitmap
        // check below depends on this.
        waitUntil("the first card's image", () -> feed.getChildCount() > 0
                && feed.getChildAt(0).findViewById(R.id.iv_image).getTag() == null);
        View card = feed.getChildAt(0);
        assertEquals("ann 13", text(card, R.id.tv_desc));
        assertEquals("ann", text(card, R.id.tv_username));
        // The age must be digits followed by s; the sleep above keeps it at one second or more.
        assertTrue(text(card, R.id.tv_time).matches("\\d+s"));
        assertEquals(64, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_image))
                .getDrawable()).getBitmap().getWidth());
        assertEquals("0", text(card, R.id.tv_like));
        // With 13 posts the first page holds 12, plus one footer item.
        assertEquals(12 + 1, feed.getAdapter().getItemCount()); // a page and the footer

        postPhoto(ann, 0xFF3366CC, null, "ann 14");
        // The gesture goes to the list's parent, the swipe-refresh layout.
        pullDown((View) feed.getParent());
        frames(home, 1000);
        waitUntil("the new photo on top", () -> feed.getChildCount() > 0
                && text(feed.getChildAt(0), R.id.tv_desc).equals("ann 14"));

        // Position 12 is the footer; reaching it starts loading the next page.
        feed.smoothScrollToPosition(12);
        frames(home, 2000);
        // With ann 14 there are 14 followed photos: 12 on the first page and 2 on the next, plus
        // the footer, gives 15. bob's photo is not counted.
        waitUntil("the next page", () -> feed.getAdapter().getItemCount() == 14 + 1);
    }

    @Test
    public void searchListsMatchingUsersOpensOneSaysWhenNoneMatchAndBackClosesIt()
            throws Exception {
        // ann and annie match the query, but bob does not.
        register("ann");
        Account annie = register("annie");
        register("bob");
        ActivityHome home = startHome().get();
        home.findViewById(R.id.action_search).performClick();
        frames(home, 300);
        SearchView search = home.findViewById(R.id.searchview);
        RecyclerView results = ((View) search.getParent().getParent())
                .findViewById(R.id.recyclerView);
        // submit true sends the query as the keyboard's search key would. The trailing space still
        // yields both matches.
        search.setQuery("ann ", true);
        // Two matching users plus one footer row.
        waitUntil("the results", () -> results.getChildCount() == 2 + 1);
        assertEquals("ann", text(results.getChildAt(0), R.id.tv_username));
        assertEquals("annie", text(results.getChildAt(1), R.id.tv_username));
        // Tapping annie's row starts ActivityUser with her id in the userid extra.
        results.getChildAt(1).performClick();
        Intent user = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityUser.class.getName(), user.getComponent().getClassName());
        assertEquals(annie.id, user.getLongExtra("userid", 0));

        // A query that matches no one gives a toast instead of rows.
        search.setQuery("zed", true);
        waitUntil("the answer", () -> "No results".equals(ShadowToast.getTextOfLatestToast()));
        // Back closes the search and removes its view from the hierarchy.
        home.onBackPressed();
        frames(home, 300);
        assertNull(home.findViewById(R.id.searchview));
    }
}
