/*
 * Opens the home screen's navigation drawer and checks its header and its items. The header's
 * follower, following and score values must come from the server: two users follow the device
 * user, and it follows one. Each count opens the friendship list for the current user, with
 * "following" false or true. Each item must start the screen it names, and share and support wrap
 * their intent in a chooser. Tapping home starts nothing and closes the drawer. tap reads the
 * shadow's started-activity queue, so it returns what that one click started, or null.
 */
package com.drabenix.step.drawer;

import static com.drabenix.step.activity.ActivityHomeTest.frames;
import static com.drabenix.step.activity.ActivityHomeTest.startHome;
import static com.drabenix.step.activity.ActivityHomeTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.activity.ActivityHome;
import com.drabenix.step.api.UserSession;

import org.junit.Test;

public class DrawerMenuTest extends AppHarness {

    /**
     * Clicks the toolbar's second child to open the drawer, then calls frames(home, 600) so the
     * drawer is open before its views are used.
     */
    private static void openDrawer(ActivityHome home) throws Exception {
        ((Toolbar) home.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        frames(home, 600);
    }

    private static Intent tap(ActivityHome home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void headerShowsTheScoreAndCountsWhoseLinksOpenTheFollowLists() throws Exception {
        Account ann = register("ann");
        Account bob = register("bob");
        ActivityHome home = startHome().get();
        long me = UserSession.getUserId();
        follow(ann, me);
        follow(bob, me);
        // The device user follows ann, which gives the following count of 1.
        call("POST", "/api/v1/users/" + ann.id + "/follow.json", null, "auth_token",
                UserSession.getAuthToken());
        openDrawer(home);
        View header = home.findViewById(R.id.layout_user_info);
        // The header fills in only after the server answers, so the followers count is awaited
        // first.
        waitUntil("the counts", () -> text(header, R.id.tv_followers).equals("2"));
        assertEquals("4", text(header, R.id.tv_score)); // two followers count 2 each
        assertEquals("1", text(header, R.id.tv_followings));

        Intent followers = tap(home, R.id.layout_followers);
        assertEquals(".activity.ActivityFriendShip", followers.getComponent().getShortClassName());
        assertEquals(me, followers.getLongExtra("userid", 0));
        assertFalse(followers.getBooleanExtra("following", true));
        assertTrue(tap(home, R.id.layout_followings).getBooleanExtra("following", false));
    }

    @Test
    public void itemsStartWhatTheyNameAndTheBadgeTellsOfNewActivity() throws Exception {
        Account ann = register("ann");
        ActivityHome home = startHome().get();
        Thread.sleep(1000); // activity made now is a second newer than the registration
        follow(ann, UserSession.getUserId());
        openDrawer(home);
        // The badge appears only once ann's follow counts as new activity.
        waitUntil("the badge", () -> home.findViewById(R.id.tv_activity_num).isShown());

        assertEquals(".activity.ActivityMe",
                tap(home, R.id.tv_gallery).getComponent().getShortClassName());
        assertEquals(".activity.ActivityNotification",
                tap(home, R.id.tv_activity).getComponent().getShortClassName());
        assertEquals(".activity.ActivityProfile",
                tap(home, R.id.btn_edit).getComponent().getShortClassName());
        Intent rate = tap(home, R.id.tv_rateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.drabenix.step", rate.getDataString());
        Intent tell = tap(home, R.id.tv_tellfriends).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, tell.getAction());
        assertTrue(tell.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
        Intent support = tap(home, R.id.tv_support).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"feedback@mail.example"},
                support.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Home is the screen already shown, so its item starts nothing; the drawer is checked
        // closed after another frames(home, 600).
        assertNull(tap(home, R.id.tv_home));
        frames(home, 600);
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout))
                .isDrawerOpen(Gravity.LEFT));
    }
}
