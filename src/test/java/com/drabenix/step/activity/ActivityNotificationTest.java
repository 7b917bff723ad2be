/*
 * Tests the notification screen: its Following and Me tabs, their paging and follow-back buttons,
 * and how Home's unread badge reacts. Static helpers find a tab's list by its position on screen,
 * report when a list is fully loaded, and tap the linked name inside a row's text.
 * ActivityPhotoTest reuses page and loaded. One test replaces ApiClient's shared executor, so the
 * @After hook puts the original back for the tests that follow.
 */
package com.drabenix.step.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.api.ApiClient;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.feed.NotificationAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class ActivityNotificationTest extends AppHarness {

    /** The list of the page at a pager position (0 Following, 1 Me): pages lie left to right. */
    public static RecyclerView page(ActivityNotification screen, int position) {
        // The pager's children need not be in tab order, so their left edges decide which one is
        // position 0.
        View first = screen.viewPager.getChildAt(0), second = screen.viewPager.getChildAt(1);
        boolean firstIsLeft = first.getLeft() < second.getLeft();
        // For example, if the second child lies further left, position 0 returns it and position 1
        // returns the first child.
        View page = (position == 0) == firstIsLeft ? first : second;
        return (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    /** The list has loaded these rows (and its footer) and laid them out. */
    public static boolean loaded(RecyclerView list, int rows) {
        // All four conditions must hold: no refresh spinner, no page load in progress, the rows
        // plus one footer item, and no adapter change waiting for layout. loaded(list, 20)
        // therefore needs 21 items.
        return !((SwipeRefreshLayout) list.getParent()).isRefreshing()
                && !((NotificationAdapter) list.getAdapter()).isLoading()
                && list.getAdapter().getItemCount() == rows + 1 && !list.hasPendingAdapterUpdates();
    }

    static TextView message(RecyclerView list, int row) {
        return (TextView) list.getChildAt(row).findViewById(R.id.tv_message);
    }

    /** Taps the linked name in a row's text, as a finger on it would. */
    static void tapName(TextView text, String name) {
        // The text must be a Spanned with a ClickableSpan over the name's first occurrence; a name
        // absent from the text finds no span. onClick is called directly, with the TextView as the
        // widget.
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(name);
        spanned.getSpans(at, at + name.length(), ClickableSpan.class)[0].onClick(text);
    }

    /**
     * Captured when the test instance is built, before any test replaces it.
     */
    private final ExecutorService appCalls = ApiClient.executor;

    @After
    public void restoreCalls() {
        ApiClient.executor = appCalls;
    }

    @Test
    public void showsWhatOthersDidPagesFollowsBackAndClearsTheBadge() throws Exception {
        // With no prior user, Home creates the device account. The controller is kept so Home can
        // be paused and resumed later.
        ActivityController<ActivityHome> homeRun = Robolectric.buildActivity(ActivityHome.class).setup();
        ActivityHome home = homeRun.get();
        waitUntil("the device account", () -> UserSession.getInstance().lastUpdated != 0);
        long me = UserSession.getUserId();
        String token = UserSession.getAuthToken();
        // The server's times are whole seconds: what follows is newer than the account's start.
        Thread.sleep(1000);
        Account bob = register("bob");
        Account carol = register("carol");
        long photo = postPhoto(bob, 0xFF3366CC, null, "sea");
        // bob's follow of the device user becomes a row in Me.
        follow(bob, me);
        // The device user follows carol, so her like and comments on bob's photo belong in
        // Following.
        call("POST", "/api/v1/users/" + carol.id + "/follow.json", null, "auth_token", token);
        call("POST", "/api/v1/photos/" + photo + "/like.json", carol);
        // Twenty comments fill the first page exactly, which pushes the like onto the second page.
        for (int i = 1; i <= 20; i++) {
            call("POST", "/api/v1/photos/" + photo + "/comment.json", carol, "comment[body]", "c" + i);
        }
        NotificationManager notifications = (NotificationManager) home
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A posted notification lets the test check that opening the screen clears it.
        notifications.notify(1, new Notification());
        // After Home resumes, the badge must turn visible for the unread activity.
        homeRun.pause().resume();
        View badge = home.findViewById(R.id.tv_activity_num);
        waitUntil("the unread badge", () -> badge.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.tv_activity).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityNotification.class.getName(), open.getComponent().getClassName());
        ActivityNotification screen = Robolectric.buildActivity(ActivityNotification.class, open)
                .setup().get();
        // Building the notification screen leaves no notification posted.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Me: bob's follow, his name and avatar open him, the follow-back button follows him.
        RecyclerView mine = page(screen, 1);
        // One row: bob's follow.
        waitUntil("the Me tab", () -> loaded(mine, 1));
        TextView text = message(mine, 0);
        assertTrue(text.getText().toString().startsWith("bob started following you."));
        tapName(text, "bob");
        Intent user = shadowOf(screen).getNextStartedActivity();
        assertEquals(bob.id, user.getLongExtra("userid", 0));
        mine.getChildAt(0).findViewById(R.id.iv_profile).performClick();
        assertEquals("bob", shadowOf(screen).getNextStartedActivity().getStringExtra("username"));
        View followBack = mine.getChildAt(0).findViewById(R.id.iv_followstatus);
        assertEquals(View.VISIBLE, followBack.getVisibility());
        assertFalse(followBack.isSelected());
        // Pointing the backend property at a failing path makes the follow call fail. The button
        // must stay unselected.
        System.setProperty("step.backend", backend.baseUrl() + "/down"); // a failed follow
        followBack.performClick();
        // The button is not clickable while its call is out, so clickable again means the call has
        // ended.
        waitUntil("the failure", () -> followBack.isClickable());
        assertFalse(followBack.isSelected());
        System.setProperty("step.backend", backend.baseUrl());
        followBack.performClick();
        waitUntil("the follow back", () -> followBack.isClickable());
        assertTrue(followBack.isSelected());
        // The server confirms that the device user is following bob (following = 1).
        assertEquals(1, call("POST", "/api/v1/users/" + me + "/friendshipwithuserids.json", null,
                "auth_token", token, "targetids", "" + bob.id).getJSONArray("friendship_status")
                .getJSONObject(0).getJSONObject("" + bob.id).getInt("following"));

        // Following: carol's 20 comments, then her like on the next page.
        screen.viewPager.setCurrentItem(0);
        RecyclerView theirs = page(screen, 0);
        // Twenty comments plus the footer.
        waitUntil("the Following tab", () -> loaded(theirs, 20));
        text = message(theirs, 0);
        assertTrue(text.getText().toString().startsWith("carol commented on bob's photo: c20"));
        tapName(text, "bob");
        assertEquals(bob.id, shadowOf(screen).getNextStartedActivity().getLongExtra("userid", 0));
        View thumbnail = theirs.getChildAt(0).findViewById(R.id.iv_photo);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        thumbnail.performClick();
        assertEquals(photo, shadowOf(screen).getNextStartedActivity().getLongExtra("LotoPhotoId", 0));
        // Scrolling to the footer and idling 5 s lets the scroll finish and the next page request
        // go out.
        theirs.smoothScrollToPosition(20);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The next page: her like, then bob's follow, since he is followed now.
        waitUntil("the next page", () -> loaded(theirs, 22));
        // Position 20 may not be laid out, so the list jumps to the end and is laid out before the
        // holder is read.
        theirs.scrollToPosition(22);
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) theirs.findViewHolderForAdapterPosition(20).itemView
                .findViewById(R.id.tv_message)).getText().toString().startsWith("carol liked bob's photo."));

        // Back home, the drawer checks again; one call at a time, so a later no-op tells it is done.
        ApiClient.executor = Executors.newSingleThreadExecutor();
        homeRun.pause().resume();
        // Waiting on an empty task returns only after every call queued before it on that single
        // thread has run.
        ApiClient.executor.submit(() -> { }).get();
        // The looper then delivers the callbacks those calls posted to the main thread.
        ShadowLooper.idleMainLooper();
        // After the screen has been visited, the badge is gone.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aFollowBackOnTheFirstPageStaysShownAfterTheNextPage() throws Exception {
        Account me = register("me");
        signIn(me);
        Account bob = register("bob");
        Account carol = register("carol");
        // The photo is the user's own, so carol's comments and bob's follow all land in Me: 21
        // rows, 20 of them on the first page.
        long photo = postPhoto(me, 0xFF3366CC, null, "sky");
        for (int i = 1; i <= 20; i++) {
            call("POST", "/api/v1/photos/" + photo + "/comment.json", carol, "comment[body]", "c" + i);
        }
        follow(bob, me.id);
        ActivityNotification screen = Robolectric.buildActivity(ActivityNotification.class)
                .setup().get();
        RecyclerView mine = page(screen, 1);
        waitUntil("the Me tab", () -> loaded(mine, 20));
        // Row 0 is bob's follow, the newest event.
        View followBack = mine.getChildAt(0).findViewById(R.id.iv_followstatus);
        followBack.performClick();
        waitUntil("the follow back", () -> followBack.isClickable());
        assertTrue(followBack.isSelected());

        mine.smoothScrollToPosition(20);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The next page brings the one remaining comment, for 21 rows.
        waitUntil("the next page", () -> loaded(mine, 21));
        // Back at the top, row 0 is bound again, and its button must still show as selected.
        mine.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertTrue(mine.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_followstatus).isSelected());
    }
}
