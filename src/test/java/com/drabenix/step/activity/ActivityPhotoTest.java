/*
 * Checks that the single-photo screen opens from a user's grid and from a notification row, shows
 * one card with working actions, and closes once its photo is deleted. The card lookups come from
 * PhotoViewHolderTest and the notification lookups from ActivityNotificationTest. open builds the
 * screen from the intent the previous screen started and waits for its card.
 */
package com.drabenix.step.activity;

import static com.drabenix.step.feed.PhotoViewHolderTest.RECIPE;
import static com.drabenix.step.feed.PhotoViewHolderTest.at;
import static com.drabenix.step.feed.PhotoViewHolderTest.card;
import static com.drabenix.step.feed.PhotoViewHolderTest.menu;
import static com.drabenix.step.feed.PhotoViewHolderTest.startDevice;
import static com.drabenix.step.feed.PhotoViewHolderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActivityPhotoTest extends AppHarness {

    /** The screen the intent opens, once it shows its one card, still open. */
    static RecyclerView open(Intent intent) {
        assertEquals(ActivityPhoto.class.getName(), intent.getComponent().getClassName());
        ActivityPhoto screen = Robolectric.buildActivity(ActivityPhoto.class, intent).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The card is ready once it exists and its like button is enabled.
        waitUntil("the card", () -> card(list, 0) != null
                && card(list, 0).findViewById(R.id.tv_like).isEnabled());
        // Two adapter items for the one card, matching the card-plus-footer count of the other
        // lists.
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(screen.isFinishing());
        return list;
    }

    @Test
    public void aGridCellOpensItsPhotoWithTheCardsActions() throws Exception {
        Account ann = register("ann");
        postPhoto(ann, 0xFF3366CC, RECIPE, "sunset");
        startDevice();
        // ann's profile opens with the userid and username extras.
        Intent user = new Intent().putExtra("userid", ann.id).putExtra("username", "ann");
        ActivityUser page = Robolectric.buildActivity(ActivityUser.class, user).setup().get();
        // Tapping the first grid cell starts the photo screen.
        at((RecyclerView) page.findViewById(R.id.recyclerView), 0).performClick();

        RecyclerView list = open(shadowOf(page).getNextStartedActivity());
        assertEquals("sunset", text(list, 0, R.id.tv_desc).getText().toString());
        assertEquals("ann", text(list, 0, R.id.tv_username).getText().toString());
        // A like from the device user turns the count from 0 to 1 and selects the button.
        text(list, 0, R.id.tv_like).performClick();
        assertEquals("1", text(list, 0, R.id.tv_like).getText().toString());
        assertTrue(text(list, 0, R.id.tv_like).isSelected());
    }

    @Test
    public void aNotificationRowOpensItsPhotoByIdAndDeletingItClosesTheScreen() throws Exception {
        // The device user posts the photo and ann likes it, so the like shows up in Me.
        long id = postPhoto(startDevice(), 0xFF3366CC, RECIPE, "mine");
        call("POST", "/api/v1/photos/" + id + "/like.json", register("ann"));
        ActivityNotification notifications =
                Robolectric.buildActivity(ActivityNotification.class).setup().get();
        RecyclerView rows = ActivityNotificationTest.page(notifications, 1);
        waitUntil("the like's row", () -> ActivityNotificationTest.loaded(rows, 1));
        // The row's thumbnail opens the photo by its id extra.
        at(rows, 0).findViewById(R.id.iv_photo).performClick();
        Intent byId = shadowOf(notifications).getNextStartedActivity();
        assertEquals(id, byId.getLongExtra("LotoPhotoId", 0));

        RecyclerView list = open(byId);
        assertEquals("mine", text(list, 0, R.id.tv_desc).getText().toString());
        // The third menu entry deletes the photo after a confirmation dialog.
        menu(list, 0).getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // A successful deletion finishes the screen itself.
        waitUntil("the screen closed", ((ActivityPhoto) list.getContext())::isFinishing);
    }
}
