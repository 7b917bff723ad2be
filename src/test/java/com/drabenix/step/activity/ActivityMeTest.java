/*
 * Drives the Me screen for a signed-in user through its two tabs, posts and grabbed recipes, and
 * the multi-select delete of recipes. Every fixture is made on the server before sign-in: mia's
 * two posts, her grabs of three of ann's photos, ann's follow and a like. As a result, every row
 * the screen shows must come from the server. Deletion is checked at three layers: the rows shown,
 * the thumbnail files on the device, and the grab list the server returns.
 */
package com.drabenix.step.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.photo.PhotoThumbnails;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class ActivityMeTest extends AppHarness {
    @Test
    public void meShowsPostsAndFetchedRecipesAndDeletesTheSelectedOnes() throws Exception {
        Account me = register("mia");
        Account ann = register("ann");
        postPhoto(me, 0xFF3366CC, null, "mine 1");
        long mine = postPhoto(me, 0xFF33CC66, null, "mine 2");
        // Ids of ann's three photos in posting order. mia grabs each one right after it is posted.
        long[] grabbed = new long[3];
        for (int i = 0; i < 3; i++) {
            grabbed[i] = postPhoto(ann, 0xFFCC3366, "{\"ID\":\"B6\"}", "ann " + i);
            call("POST", "/api/v1/photos/" + grabbed[i] + "/grab.json", me);
        }
        follow(ann, me.id);
        call("POST", "/api/v1/photos/" + mine + "/like.json", ann);
        // Signed in as mia, with no recipes stored on the device yet.
        signIn(me);

        // A tap on one's own name (a card, a follow list) opens Me.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        // Going through Navigator checks that a profile tap on one's own id leads to ActivityMe.
        // The intent it started is then built into that activity.
        Navigator.openUserProfile(from, me.id, me.username);
        ActivityMe activity = Robolectric.buildActivity(ActivityMe.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        TextView score = activity.findViewById(R.id.tv_score);
        // The header counts as loaded once the score reads 3.
        waitUntil("the header", () -> "3".equals(score.getText().toString()));
        ViewGroup pager = activity.findViewById(R.id.index_viewpager);
        RecyclerView posts = pager.getChildAt(0).findViewById(R.id.recyclerView);
        waitUntil("the posts", () -> posts.getChildCount() == 2);

        ((ViewGroup) activity.findViewById(R.id.pagerslidingtab)).getChildAt(1).performClick();
        RecyclerView recipes = pager.getChildAt(1).findViewById(R.id.recyclerView);
        // All three rows come from the server, since the device has stored none.
        waitUntil("the recipes from the server", () -> recipes.getChildCount() == 3);
        // Thumbnail files are kept per photo id. The first and last grabs are awaited because
        // those two are deleted below.
        waitUntil("the thumbnails", () -> PhotoThumbnails.thumbnailFile(grabbed[0]).exists()
                && PhotoThumbnails.thumbnailFile(grabbed[2]).exists());

        View edit = activity.findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // Entering edit mode shows the delete bar and, once rebound, a check box on each row.
        edit.performClick();
        View bar = activity.findViewById(R.id.layout_delete);
        assertEquals(View.VISIBLE, bar.getVisibility());
        waitUntil("the check boxes", () -> recipes.getChildAt(0).findViewById(R.id.cb_selected)
                .getVisibility() == View.VISIBLE);
        recipes.getChildAt(0).performClick(); // newest grab first: grabbed[2]
        recipes.getChildAt(2).performClick(); // grabbed[0]
        TextView selected = activity.findViewById(R.id.tv_selected);
        // The bar's counter follows the taps: two rows picked reads "2 selected".
        assertEquals("2 selected", selected.getText().toString());

        // Done asks for confirmation. The negative button must leave the bar, the counter and the
        // checks exactly as they were.
        activity.findViewById(R.id.btn_done).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("2 selected", selected.getText().toString());
        assertTrue(((CheckBox) recipes.getChildAt(0).findViewById(R.id.cb_selected)).isChecked());

        // Confirming removes 2 of the 3 rows, leaving grabbed[1]. It also hides the bar and
        // deletes both thumbnail files.
        activity.findViewById(R.id.btn_done).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        waitUntil("the rows gone", () -> recipes.getChildCount() == 1);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(PhotoThumbnails.thumbnailFile(grabbed[0]).exists());
        assertFalse(PhotoThumbnails.thumbnailFile(grabbed[2]).exists());
        // The ungrabs finish in the background, so each poll idles the looper 500 ms first. The
        // server list is compared as JSON text; for example, "[42]" when grabbed[1] is 42.
        waitUntil("the ungrabs sent", () -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return serverGrabs(me).equals("[" + grabbed[1] + "]");
        });

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_edit, 0);
        // The toolbar's edit action opens the profile editor.
        assertEquals(ActivityProfile.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Any failure of the call becomes an AssertionError carrying the cause, so a poll that uses it
     * ends with that cause.
     */
    private String serverGrabs(Account me) {
        try {
            return call("GET", "/api/v1/users/" + me.id + "/grabs.json", me)
                    .getJSONArray("grab_photo_ids").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
