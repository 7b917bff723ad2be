/*
 * Walks the followers list of ann, who has 22 fans plus mia, the signed-in account. Ann's profile
 * header counts 23, and its followers area opens ActivityFriendShip with a first page of 21 rows.
 * Follow buttons reflect mia's own follows and are hidden on her own row. A follow goes straight
 * through, while an unfollow needs a confirm. Each is checked against the dispatcher's event, the
 * session's following count and the server's friendship status. Scrolling to the footer loads the
 * rest, and scrolling again past the end adds nothing.
 */
package com.drabenix.step.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.feed.FollowListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class ActivityFriendShipTest extends AppHarness {

    @Test
    public void followersListPagesAndFollowsAndUnfollowsAfterAConfirm() throws Exception {
        Account me = register("mia");
        Account ann = register("ann");
        // Fans register and follow in index order, so fan21 is the newest follower before mia, who
        // follows ann last.
        Account[] fans = new Account[22];
        for (int i = 0; i < fans.length; i++) {
            fans[i] = register("fan" + i);
            follow(fans[i], ann.id);
        }
        follow(me, ann.id);
        // mia follows ann and fan21 only, so fan21's button starts selected and fan20's does not.
        follow(me, fans[21].id);
        signIn(me);

        // The followers count in ann's header opens the list.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        Navigator.openUserProfile(from, ann.id, ann.username);
        ActivityUser user = Robolectric.buildActivity(ActivityUser.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        TextView count = user.findViewById(R.id.tv_followers);
        waitUntil("ann's header", () -> "23".equals(count.getText().toString()));
        user.findViewById(R.id.layout_followers).performClick();
        ActivityFriendShip list = Robolectric.buildActivity(ActivityFriendShip.class,
                shadowOf(user).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        FollowListAdapter adapter = (FollowListAdapter) rows.getAdapter();
        // 21 is 20 followers plus the footer row, and the later 24 is all 23 plus the footer. More
        // than three children means rows 0 to 2 are bound.
        waitUntil("the first page", () -> adapter.getItemCount() == 21 && rows.getChildCount() > 3);

        // Newest first: mia (no button), fan21 (followed), fan20 (not followed).
        assertEquals("mia", name(rows, 0));
        assertEquals(View.GONE, button(rows, 0).getVisibility());
        assertEquals("fan21", name(rows, 1));
        assertTrue(button(rows, 1).isSelected());
        assertEquals("fan20", name(rows, 2));
        assertFalse(button(rows, 2).isSelected());

        List<String> events = new ArrayList<>();
        EventDispatcher.getInstance().addListener(e -> events.add(e.type + ":" + e.payload));
        // The count is read before the click so the check after it is relative to whatever the
        // session already held.
        int following = UserSession.getInstance().followingCount;
        button(rows, 2).performClick();
        waitUntil("the follow", () -> events.size() == 1);
        // Each change sends one dispatcher event whose payload is the target's id, with different
        // types for the follow and for the unfollow.
        assertEquals("67:" + fans[20].id, events.get(0));
        assertTrue(button(rows, 2).isSelected());
        assertEquals(following + 1, UserSession.getInstance().followingCount);
        assertTrue(follows(me, fans[20].id));

        button(rows, 1).performClick();
        // Unfollowing asks first, and only the dialog's positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        waitUntil("the unfollow", () -> events.size() == 2);
        assertEquals("68:" + fans[21].id, events.get(1));
        assertFalse(button(rows, 1).isSelected());
        assertFalse(follows(me, fans[21].id));
        // Tapping the row itself, not its button, opens that user's profile with userid as a long
        // extra.
        rows.getChildAt(2).performClick();
        assertEquals(fans[20].id, shadowOf(list).getNextStartedActivity().getLongExtra("userid", 0));

        // Scrolling to the footer loads the last three rows; past the end nothing more comes.
        for (int page = 0; page < 2; page++) {
            // A one-element array lets the anonymous observer count from inside. A new observer is
            // added on each pass, and the earlier one stays registered.
            int[] loads = new int[1];
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    loads[0]++;
                }
            });
            rows.smoothScrollToPosition(adapter.getItemCount() - 1);
            // Each check idles 100 ms so the smooth scroll and the load it sets off can progress.
            // It ends once a change was seen and loading has stopped.
            waitUntil("the next page", () -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return loads[0] > 0 && !adapter.isLoading();
            });
            // Both passes end at 24: the first adds the last three followers, and the second, past
            // the end, adds none.
            assertEquals(24, adapter.getItemCount());
        }
        // fan0 followed first, so it sits just above the footer at the bottom of the list.
        assertEquals("fan0", name(rows, rows.getChildCount() - 2));
    }

    private static String name(RecyclerView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_username)).getText().toString();
    }

    private static View button(RecyclerView rows, int i) {
        return rows.getChildAt(i).findViewById(R.id.btn_follow);
    }

    /**
     * Asks the server whether who follows id. The friendship_status entry keyed by id reports
     * following as 1 when it does.
     */
    private boolean follows(Account who, long id) throws Exception {
        return call("POST", "/api/v1/users/" + who.id + "/friendshipwithuserids.json", who,
                "targetids", String.valueOf(id)).getJSONArray("friendship_status")
                .getJSONObject(0).getJSONObject(String.valueOf(id)).getInt("following") == 1;
    }
}
