/*
 * Checks the recipe screen of a locally kept grab, both when it is reached from the Me screen's
 * recipes grid and when the photo behind the grab is gone from the server. The first test follows
 * one grab all the way through: the grid cell opens the recipe, the rows and images render, the
 * action bar is pressed, the owner is opened, and the grab is deleted from the menu.
 * grabbedPhotoOf must run first in each test, since it creates the device session and the stored
 * grab that both screens read.
 */
package com.drabenix.step.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.api.UserApi;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.db.GrabDao;
import com.drabenix.step.db.LotoRequest;
import com.drabenix.step.db.RequestDao;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.photo.PhotoThumbnails;
import com.drabenix.step.util.ImageLoader;
import com.drabenix.step.util.VolleyImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActivityRecipeTest extends AppHarness {

    /**
     * Holds one ID/Value pair and one Basics entry, and the test expects each to become one row in
     * recipeLayout, with the ID row first.
     */
    static final String RECIPE =
            "{\"ID\":\"B6\",\"Value\":\"0.50\",\"Basics\":{\"EXPOSURE\":\"0.30\"}}";

    @Test
    public void recipeFromMeShowsRowsRenderedImageOwnerComparesAndDeletes() throws Exception {
        JSONObject photo = grabbedPhotoOf(register("ann"));
        String url = photo.getString("big_image_url");
        ActivityMe me = Robolectric.buildActivity(ActivityMe.class).setup().get();
        me.indexPager.setCurrentItem(1);
        // A child count of 2 shows the pager has created the recipes page, so its grid can be
        // looked up.
        waitUntil("the recipes page", () -> me.indexPager.getChildCount() == 2);
        RecyclerView grid = (RecyclerView) me.indexPager.getChildAt(1)
                .findViewById(R.id.recyclerView);
        // One cell, for the single grab saved by grabbedPhotoOf.
        waitUntil("the recipe cell", () -> grid.getChildCount() == 1);

        grid.getChildAt(0).performClick();
        // The screen is built from the intent the cell click started, so it gets exactly the
        // extras the Me screen passed.
        ActivityRecipe recipe = Robolectric.buildActivity(ActivityRecipe.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        // The owner name and the rendered bitmap arrive asynchronously, and the bitmap must be the
        // same object that ImageLoader caches under big_image_url.
        waitUntil("the owner and the rendered image", () -> recipe.usernameView.getText()
                .toString().equals("ann") && bitmapOf(recipe.photoView) != null
                && bitmapOf(recipe.photoView) == ImageLoader.getInstance().getCachedBitmap(url));

        assertEquals("B6 + 5", row(recipe, 0));
        assertEquals("Exposure + 2", row(recipe, 1));
        assertEquals(2, recipe.recipeLayout.getChildCount());
        // The background shows Volley's cached original object while photoView shows a different
        // bitmap, so the rendered image is a separate bitmap drawn from the original.
        Bitmap original = VolleyImageLoader.getInstance().getCachedBitmap(url);
        assertSame(original, bitmapOf(recipe.photoBackgroundView));
        assertNotSame(original, bitmapOf(recipe.photoView));

        // Holding a press on abView hides photoView so the original behind it shows, and releasing
        // brings it back; the same event is reused with only its action changed.
        MotionEvent press = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        recipe.abView.dispatchTouchEvent(press);
        assertEquals(View.GONE, recipe.photoView.getVisibility());
        press.setAction(MotionEvent.ACTION_UP);
        recipe.abView.dispatchTouchEvent(press);
        assertEquals(View.VISIBLE, recipe.photoView.getVisibility());

        recipe.profileView.performClick();
        Intent user = shadowOf(recipe).getNextStartedActivity();
        assertEquals(ActivityUser.class.getName(), user.getComponent().getClassName());
        // The default of 0 makes a missing "userid" extra fail against the owner's real id.
        assertEquals(photo.getLong("user_id"), user.getLongExtra("userid", 0));

        shadowOf(recipe).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm button before the outcome is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recipe.isFinishing());
        // The local grab row is removed and one LotoRequest is queued with the photo's id and
        // "ungrab" as content; the Me grid, still alive, then empties.
        assertEquals(0, new GrabDao().count());
        LotoRequest ungrab = (LotoRequest) new RequestDao().listAll().get(0);
        assertEquals(photo.getLong("id"), ungrab.getRequestId());
        assertEquals("ungrab", ungrab.getContent());
        waitUntil("Me's grid", () -> grid.getAdapter().getItemCount() == 0);
    }

    @Test
    public void recipeOfAGonePhotoShowsTheErrorText() throws Exception {
        Account ann = register("ann");
        JSONObject photo = grabbedPhotoOf(ann);
        // The photo is deleted on the server after its grab was stored locally, so the screen gets
        // a grab whose photo can no longer be loaded.
        call("DELETE", "/api/v1/photos/" + photo.getLong("id") + ".json", ann);

        // The stored grab reaches the screen as its toString form under the "LotoGrab" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRecipe.class)
                .putExtra("LotoGrab", new GrabDao().listAll().get(0).toString());
        ActivityRecipe recipe = Robolectric.buildActivity(ActivityRecipe.class, intent).setup()
                .get();
        waitUntil("the error text", () -> recipe.tipsView.getVisibility() == View.VISIBLE);
        assertEquals("Could not load this recipe.", recipe.tipsView.getText().toString());
        // With no owner loaded, the profile view gets no click listener.
        assertFalse(recipe.profileView.hasOnClickListeners());
    }

    /** Signs the app in and keeps the recipe of the owner's new photo locally, as a grab does. */
    private JSONObject grabbedPhotoOf(Account owner) throws Exception {
        // Waiting for lastUpdated to leave 0 makes sure the device session exists before the grab
        // is saved.
        UserApi.ensureUser(null);
        waitUntil("the device account", () -> UserSession.getInstance().lastUpdated != 0);
        long id = postPhoto(owner, 0xFF3366CC, RECIPE, "sea");
        JSONObject photo = call("GET", "/api/v1/photos/" + id + ".json", owner)
                .getJSONObject("photo_data");
        // The grab is built from the server's photo_data, so it carries the same id and image URL
        // the test compares later.
        new GrabDao().save(PhotoThumbnails.toGrab(new Photo(photo)));
        return photo;
    }

    private static String row(ActivityRecipe recipe, int index) {
        // Gives "name value" for the row at index, in the form of the expected strings such as "B6
        // + 5".
        View row = recipe.recipeLayout.getChildAt(index);
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_value)).getText();
    }

    private static Bitmap bitmapOf(ImageView view) {
        // Returns null for any non-bitmap drawable and for no drawable at all, since instanceof is
        // false on null; callers then compare bitmaps by identity.
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }
}
