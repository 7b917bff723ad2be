/*
 * Checks that grabs recorded on the server are copied into the local grab table when the Me
 * screen's recipes page opens with no local recipes. Ann posts three photos: two with a recipe and
 * one without. The device account grabs all three. The page must show two cells, and the table
 * must hold exactly the two recipe photos. Each row keeps the recipe text and the photo's
 * big_image_url as the server reports it.
 */
package com.drabenix.step.api;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.activity.ActivityMe;
import com.drabenix.step.db.GrabDao;
import com.drabenix.step.db.LotoGrab;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Grab sync: with no local recipes, the user's grabs on the server fill the local table. */
public class GrabSaveTaskTest extends AppHarness {

    static final String EFFECT = "{\"ID\":\"B6\",\"Value\":\"0.50\"}";
    static final String BASICS = "{\"Basics\":{\"FADE\":\"0.20\"}}";

    @Test
    public void serverGrabsWithARecipeAreSavedAndShowInMeRecipes() throws Exception {
        UserApi.ensureUser(null);
        // ensureUser finishes in the background, and lastUpdated stays 0 until then; the grab
        // calls below need the auth token that results from it.
        waitUntil("the device account", () -> UserSession.getInstance().lastUpdated != 0);
        Account ann = register("ann");
        long effect = postPhoto(ann, 0xFF3366CC, EFFECT, "effect");
        long plain = postPhoto(ann, 0xFFCC3366, null, "no recipe");
        long basics = postPhoto(ann, 0xFF33CC66, BASICS, "basics");
        // The grabs are made with the device user's token, not ann's, so they belong to the
        // account whose recipes page is opened.
        for (long id : new long[] {effect, plain, basics}) {
            call("POST", "/api/v1/photos/" + id + "/grab.json", null, "auth_token",
                    UserSession.getAuthToken());
        }

        ActivityMe me = Robolectric.buildActivity(ActivityMe.class).setup().get();
        ViewPager pages = (ViewPager) me.findViewById(R.id.index_viewpager);
        // Page index 1 is the recipes page; the pager builds it on demand, hence the wait for a
        // second child.
        pages.setCurrentItem(1);
        waitUntil("the recipes page", () -> pages.getChildCount() == 2);
        RecyclerView grid = (RecyclerView) pages.getChildAt(1).findViewById(R.id.recyclerView);
        waitUntil("the synced recipes", () -> grid.getChildCount() == 2);

        Map<Long, String> stored = new TreeMap<>();
        for (Object row : new GrabDao().listAll()) {
            LotoGrab grab = (LotoGrab) row;
            stored.put(grab.getPhotoId(), grab.getRecipe());
            assertEquals(call("GET", "/api/v1/photos/" + grab.getPhotoId() + ".json", ann)
                    .getJSONObject("photo_data").getString("big_image_url"), grab.getPhotoUrl());
        }
        // The photo posted without a recipe is left out, so exactly two photo ids map to their
        // recipe strings; Map equality ignores order.
        assertEquals(Map.of(effect, EFFECT, basics, BASICS), stored);
    }
}
