/*
 * Covers notification rows. ActivityItem turns an activity's JSON into text in which the source
 * and target names become clickable links to the user's profile, tinted in the link color,
 * followed by a time-ago suffix in the second color. NotificationAdapter binds these items to
 * recycled rows. The tests check that a rebound row uses the new item's photo and that a late
 * follow answer still applies to the user tapped. The last test checks the unread callback against
 * the stored notification_localtime.
 */
package com.drabenix.step.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.api.ApiClient;
import com.drabenix.step.photo.UserApi;
import com.drabenix.step.util.PrefsStore;
import com.drabenix.step.util.TimeAgoUtils;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityItemTest extends AppHarness {
    /**
     * Kept so tests that replace the shared static executor can put the original back after each
     * test; otherwise the replacement would carry into later tests.
     */
    private final ExecutorService appCalls = ApiClient.executor;

    @After
    public void restoreCalls() {
        ApiClient.executor = appCalls;
    }

    /** The span of a type over a text range: its [start, end), or null when there is none. */
    static int[] range(Spanned text, Class<?> type, int at) {
        // Only the first span found over [at, at + 1) is reported.
        Object[] spans = text.getSpans(at, at + 1, type);
        return spans.length == 0 ? null : new int[] {text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])};
    }

    @Test
    public void theTextLinksTheNamesWhereTheyStandAndEndsWithTheTimeAgo() throws Exception {
        // 7230 seconds is 2 h 0 min 30 s, so it shows as 2h; truncating to whole seconds keeps the
        // timestamp in the created_at form.
        String twoHoursAgo = Instant.now().minusSeconds(7230).truncatedTo(ChronoUnit.SECONDS).toString();
        // Without offsets the source is the name's first place and the target its last.
        ActivityItem following = new ActivityItem(new JSONObject().put("acttype", 1)
                .put("created_at", twoHoursAgo).put("followingactivity_info", new JSONObject()
                        .put("text", "al liked al's photo.").put("source_username", "al")
                        .put("source_id", 5).put("target_username", "al").put("target_id", 6)));
        assertFalse(following.isMeActivity);
        Spanned text = (Spanned) following.buildText(0xFF0000FF, 0xFF888888);
        assertEquals("al liked al's photo. 2h", text.toString());
        // In "al liked al's photo. 2h" the source link covers 0..2 and the target link covers the
        // second "al" at 9..11. Nothing is linked at 4. The suffix "2h" covers 21..23, after the
        // space at 20.
        assertArrayEquals(new int[] {0, 2}, range(text, ClickableSpan.class, 0));
        assertArrayEquals(new int[] {9, 11}, range(text, ClickableSpan.class, 9));
        assertNull(range(text, ClickableSpan.class, 4));
        assertEquals(0xFF0000FF, text.getSpans(9, 10, ForegroundColorSpan.class)[0].getForegroundColor());
        assertArrayEquals(new int[] {21, 23}, range(text, ForegroundColorSpan.class, 21));
        assertEquals(0xFF888888, text.getSpans(21, 22, ForegroundColorSpan.class)[0].getForegroundColor());
        // The spans start activities from the clicked view's context, so a built activity hosts
        // the view and its shadow records what is started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(host);
        text.getSpans(0, 1, ClickableSpan.class)[0].onClick(view);
        // The source link opens source_id 5 and the target link opens target_id 6, each passed as
        // "userid".
        assertEquals(5, shadowOf(host).getNextStartedActivity().getLongExtra("userid", 0));
        text.getSpans(9, 10, ClickableSpan.class)[0].onClick(view);
        assertEquals(6, shadowOf(host).getNextStartedActivity().getLongExtra("userid", 0));

        // A Me item: the server's offset wins over the name's first place; no text, no text at all.
        ActivityItem mine = new ActivityItem(new JSONObject().put("acttype", 2).put("created_at",
                Instant.now().minus(3, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString())
                .put("meactivity_info",
                new JSONObject().put("text", "al al started following you.").put("source_username", "al")
                        .put("source_id", 5).put("source_start", 3)));
        assertTrue(mine.isMeActivity);
        text = (Spanned) mine.buildText(0xFF0000FF, 0xFF888888);
        assertEquals("al al started following you. 3d", text.toString());
        // With source_start 3, the link lands on the second "al" at 3..5 and the first stays
        // plain; three days back shows as 3d.
        assertNull(range(text, ClickableSpan.class, 0));
        assertArrayEquals(new int[] {3, 5}, range(text, ClickableSpan.class, 3));
        // An item with no info object builds no text at all, so the result is null.
        assertNull(new ActivityItem(new JSONObject().put("acttype", 1)).buildText(0, 0));
        // Names the text does not hold (renamed since), with no offsets: nothing is linked.
        text = (Spanned) new ActivityItem(new JSONObject().put("followingactivity_info",
                new JSONObject().put("text", "al liked cy's photo.").put("source_username", "bo")
                        .put("target_username", "di"))).buildText(0, 0);
        assertEquals(0, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }

    @Test
    public void aRowThatShowedALostPhotoOpensTheNextRowsPhoto() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationAdapter adapter = new NotificationAdapter(false);
        // No photo_id or image URL, as for a deleted photo, so the bound row's photo must not be
        // clickable.
        adapter.items.add(new ActivityItem(new JSONObject().put("acttype", 1))); // photo deleted
        adapter.items.add(new ActivityItem(new JSONObject().put("acttype", 1).put("photo_id", 7)
                .put("photo_imageurl", backend.baseUrl() + "/uploads/image_A.jpg")));
        ActivityViewHolder row = (ActivityViewHolder) adapter.onCreateViewHolder(
                new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        assertFalse(row.photoView.isClickable());
        // Rebinding the same holder to position 1 must replace the stale state with a click that
        // opens photo 7, passed as LotoPhotoId.
        adapter.onBindViewHolder(row, 1); // the row recycled
        row.photoView.performClick();
        assertEquals(7, shadowOf(host).getNextStartedActivity().getLongExtra("LotoPhotoId", 0));
    }

    @Test
    public void aFollowAnsweredAfterItsRowShowsAnotherUserFollowsTheUserTapped() throws Exception {
        Account bob = register("bob");
        signIn(register("me"));
        NotificationAdapter adapter = new NotificationAdapter(false);
        // Two items whose source users are bob and cy; the row is first bound to bob.
        for (long id : new long[] {bob.id, register("cy").id}) {
            adapter.items.add(new ActivityItem(new JSONObject().put("acttype", 2)
                    .put("meactivity_info", new JSONObject().put("source_id", id))));
        }
        ActivityViewHolder row = (ActivityViewHolder) adapter.onCreateViewHolder(new FrameLayout(
                Robolectric.buildActivity(Activity.class).setup().get()), 0);
        adapter.onBindViewHolder(row, 0);
        // A slow network: the answer comes once the row shows cy.
        CountDownLatch slow = new CountDownLatch(1);
        // A single thread whose first task blocks on the latch for up to 20 s, so the follow call
        // waits behind it until the row has been rebound to cy.
        ApiClient.executor = Executors.newSingleThreadExecutor();
        ApiClient.executor.submit(() -> slow.await(20, TimeUnit.SECONDS));
        row.followView.performClick();
        adapter.onBindViewHolder(row, 1);
        slow.countDown();
        // The follow still goes to bob, the user tapped, and the row now showing cy is not marked
        // as followed.
        waitUntil("bob followed", () -> adapter.followedIds.contains(bob.id));
        assertFalse(row.followView.isSelected());
    }

    @Test
    public void activityIsUnreadOnlyWhenNewerThanTheLastLoadedList() throws Exception {
        Account ann = register("ann");
        follow(register("bob"), ann.id);
        signIn(ann);
        // One request at a time, so a later no-op tells when the earlier ones were answered.
        ApiClient.executor = Executors.newSingleThreadExecutor();
        List<long[]> unread = new ArrayList<>();

        // With 0 stored as the seen time, any activity on the server counts as unread; the
        // callback gets the stored time and the newest one.
        PrefsStore.getInstance().putLong("notification_localtime", 0);
        UserApi.fetchLastActivity((seen, last) -> unread.add(new long[] {seen, last}));
        waitUntil("the last activity", () -> unread.size() == 1);
        long last = unread.get(0)[1];
        // The newest time must equal the server's lastactivity parsed to milliseconds.
        assertEquals(TimeAgoUtils.parseTimeMillis(call("GET", "/api/v1/users/" + ann.id
                + "/getlastactivity.json", ann).getString("lastactivity")), last);
        assertTrue(last > 0);

        // With the seen time equal to the newest, the callback must not fire. An empty task is
        // queued behind the fetch and waited on, then the main looper is drained, so any callback
        // would already have run.
        PrefsStore.getInstance().putLong("notification_localtime", last);
        UserApi.fetchLastActivity((seen, newest) -> unread.add(new long[] {seen, newest}));
        ApiClient.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, unread.size());

        // Loading the Me list marks everything up to now as seen.
        PrefsStore.getInstance().putLong("notification_localtime", 0);
        long before = System.currentTimeMillis();
        boolean[] loaded = new boolean[1];
        new NotificationAdapter(false).loadActivities(true, (adapter, ok) -> loaded[0] = ok);
        waitUntil("the Me list", () -> loaded[0]);
        long seen = PrefsStore.getInstance().getLong("notification_localtime", 0);
        // The stored time is at least the moment before loading and at least the last activity
        // time.
        assertTrue(seen >= before && seen >= last);
    }
}
