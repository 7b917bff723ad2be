/*
 * Follows a photo's comments from its feed card to ActivityComment and back. Bob's two comments
 * show as 2 on the card and open newest first. A blank send does nothing, and a padded one is
 * trimmed and put on top. A pull to refresh brings in one written on the server in the meantime,
 * and the card's count catches up. The card, feed and start helpers are reused from
 * PhotoViewHolderTest.
 */
package com.drabenix.step.activity;

import static com.drabenix.step.feed.PhotoViewHolderTest.RECIPE;
import static com.drabenix.step.feed.PhotoViewHolderTest.card;
import static com.drabenix.step.feed.PhotoViewHolderTest.homeFeed;
import static com.drabenix.step.feed.PhotoViewHolderTest.startDevice;
import static com.drabenix.step.feed.PhotoViewHolderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityCommentTest extends AppHarness {

    @Test
    public void commentsShowNewestFirstAndASentOneGoesOnTopAndCountsOnTheCard() throws Exception {
        Account ann = register("ann");
        Account bob = register("bob");
        long id = postPhoto(ann, 0xFF3366CC, RECIPE, "sunset");
        call("POST", "/api/v1/photos/" + id + "/comment.json", bob, "comment[body]", "first");
        call("POST", "/api/v1/photos/" + id + "/comment.json", bob, "comment[body]", "second");
        // The device's account follows ann, so her photo is the card at position 0 of the feed.
        follow(startDevice(), ann.id);
        RecyclerView feed = homeFeed(1);
        assertEquals("2", text(feed, 0, R.id.tv_comment).getText().toString());

        text(feed, 0, R.id.tv_comment).performClick();
        // The card's context is the ActivityHome that hosts the feed, so that activity's shadow
        // holds the intent the tap started.
        Intent open = shadowOf((ActivityHome) feed.getContext()).getNextStartedActivity();
        assertEquals(ActivityComment.class.getName(), open.getComponent().getClassName());
        ActivityComment screen = Robolectric.buildActivity(ActivityComment.class, open).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The test waits on the adapter's count rather than on child views, because the list fills
        // only after its request returns.
        waitUntil("the comments", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("second", text(list, 0, R.id.tv_comment).getText().toString());
        assertEquals("bob", text(list, 0, R.id.tv_name).getText().toString());
        assertEquals("first", text(list, 1, R.id.tv_comment).getText().toString());

        EditText input = (EditText) screen.findViewById(R.id.et_comment);
        TextView send = (TextView) screen.findViewById(R.id.tv_send);
        // Spaces alone are refused. The refresh indicator stays off, which is how the test sees
        // that nothing was sent.
        input.setText("   ");
        send.performClick();
        assertFalse(screen.refreshLayout.isRefreshing());

        // Leading and trailing spaces are trimmed: the new top row must read lovely, and the input
        // is cleared after sending.
        input.setText(" lovely ");
        send.performClick();
        waitUntil("the sent comment", () -> list.getAdapter().getItemCount() == 3
                && text(list, 0, R.id.tv_comment).getText().toString().equals("lovely"));
        assertEquals("", input.getText().toString());
        // Pull to refresh shows what the server holds, with what others wrote since.
        call("POST", "/api/v1/photos/" + id + "/comment.json", bob, "comment[body]", "newer");
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // is read and onRefresh is called directly, as a finger pull would.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(screen.refreshLayout)).onRefresh();
        waitUntil("the refresh", () -> list.getAdapter().getItemCount() == 4
                && text(list, 0, R.id.tv_comment).getText().toString().equals("newer"));
        // After the refresh the order is newer, lovely, second, first. Positions 1 and 3 pin down
        // where the older comments went.
        assertEquals("lovely", text(list, 1, R.id.tv_comment).getText().toString());
        assertEquals("first", text(list, 3, R.id.tv_comment).getText().toString());
        // The card reads 3 while the server holds four comments. The one sent from this screen is
        // added to the card, but the one seen only through the refresh is not.
        waitUntil("the card's count", () -> "3".equals(text(feed, 0, R.id.tv_comment).getText()
                .toString()));
    }
}
