/*
 * Checks the user profile screen opened through Navigator: the header counts, score, title and
 * avatar, the posts grid and its link to a photo, and following from the toolbar menu. A
 * followings list opened beforehand stays alive so the test can see it pick up the follow. The
 * second test checks that a post stored without a width and height still gets a grid cell.
 */
package com.drabenix.step.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityUserTest extends AppHarness {

    @Test
    public void userPageShowsHeaderAndPostsAndFollowsFromTheMenu() throws Exception {
        Account ann = register("ann");
        Account bob = register("bob");
        // Ann posts twice, bob follows her and likes her first post, which gives one follower and
        // one like.
        long first = postPhoto(ann, 0xFF3366CC, null, "first");
        postPhoto(ann, 0xFFCC3366, null, "second");
        follow(bob, ann.id);
        call("POST", "/api/v1/photos/" + first + "/like.json", bob);
        String avatar = call("GET", "/api/v1/photos/" + first + ".json", ann)
                .getJSONObject("photo_data").getString("big_image_url");
        // The first photo's image becomes ann's avatar, so the header should show that blue
        // picture instead of the placeholder.
        call("POST", "/api/v1/users/" + ann.id + "/updateuserinfo.json", ann, "username", "ann",
                "id", String.valueOf(ann.id), "profile_picture_thumbnail_url", avatar);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        waitUntil("the device account", () -> UserSession.getInstance().lastUpdated != 0);
        // The session's count before following, so the follow must raise it by exactly one.
        int followingBefore = UserSession.getInstance().followingCount;

        // Bob's followings (ann, not yet followed by this device) stay open underneath.
        Navigator.openFriendShip(home, bob.id, true);
        // The list stays open underneath, and ann's row 0 button starts unselected because this
        // device does not follow her yet.
        ActivityFriendShip list = Robolectric.buildActivity(ActivityFriendShip.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil("bob's followings", () -> rows.getChildCount() == 2);
        View annButton = rows.getChildAt(0).findViewById(R.id.btn_follow);
        assertFalse(annButton.isSelected());

        // A card's name: the app's navigator picks the screen and its extras.
        Navigator.openUserProfile(home, ann.id, "ann");
        ActivityUser user = Robolectric.buildActivity(ActivityUser.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView followers = user.findViewById(R.id.tv_followers);
        TextView score = user.findViewById(R.id.tv_score);
        waitUntil("the header", () -> "1".equals(followers.getText().toString()));
        assertEquals("3", score.getText().toString()); // 1 follower x2 + 1 like
        assertEquals("ann", ((Toolbar) user.findViewById(R.id.toolbar)).getTitle().toString());
        ImageView avatarView = user.findViewById(R.id.iv_profile);
        // The avatar loads asynchronously, so the test polls until its pixels read as blue.
        waitUntil("the avatar", () -> isBlue(avatarView));

        RecyclerView grid = user.findViewById(R.id.recyclerView);
        waitUntil("the posts grid", () -> grid.getChildCount() == 2);
        // Cell 1 opens the earlier post: the assertion expects the id of "first" in the LotoPhoto
        // JSON extra.
        grid.getChildAt(1).performClick();
        Intent photo = shadowOf(user).getNextStartedActivity();
        assertEquals(ActivityPhoto.class.getName(), photo.getComponent().getClassName());
        assertEquals(first, new org.json.JSONObject(photo.getStringExtra("LotoPhoto")).getLong("id"));

        Toolbar toolbar = user.findViewById(R.id.toolbar);
        // The follow item only appears once the menu is ready, so the test waits for it before
        // triggering it.
        waitUntil("the follow item", () -> toolbar.getMenu().findItem(R.id.action_follow) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_follow, 0);
        waitUntil("the follow", () -> "2".equals(followers.getText().toString()));
        // After following, the header has two followers and a score of 5 (2 followers x2 + 1
        // like); the session count goes up, the open list marks ann, the follow item goes away and
        // the server reports following as 1.
        assertEquals("5", score.getText().toString());
        assertEquals(followingBefore + 1, UserSession.getInstance().followingCount);
        waitUntil("the list to learn of it", annButton::isSelected);
        assertNull(toolbar.getMenu().findItem(R.id.action_follow));
        assertEquals(1, call("POST", "/api/v1/users/" + UserSession.getUserId()
                + "/friendshipwithuserids.json", null, "auth_token", UserSession.getAuthToken(),
                "targetids", String.valueOf(ann.id)).getJSONArray("friendship_status")
                .getJSONObject(0).getJSONObject(String.valueOf(ann.id)).getInt("following"));
    }

    @Test
    public void aPostOfUnknownSizeShowsInThePostsGrid() throws Exception {
        Account ann = register("ann");
        // Posted straight to the server with only a file name and description.
        call("POST", "/api/v1/photos.json", ann, "photo[image_file_name]", "image_A.jpg",
                "photo[description]", "old post"); // no width and height: 0
        signIn(register("bob"));
        // A bare Activity as the caller shows openUserProfile needs no particular screen to start
        // from.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        Navigator.openUserProfile(from, ann.id, ann.username);
        ActivityUser user = Robolectric.buildActivity(ActivityUser.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView grid = user.findViewById(R.id.recyclerView);
        // One cell appears even though the post's size is 0 by 0.
        waitUntil("the posts grid", () -> grid.getChildCount() == 1);
    }

    /** The avatar shows ann's blue picture (a JPEG, so near 0xFF3366CC), not the placeholder. */
    private static boolean isBlue(ImageView view) {
        // An empty view or a non-bitmap placeholder counts as not blue.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        // The bitmap samples pixel (8, 8); 0x33 red and 0xCC blue sit well inside the limits of
        // below 0x60 and above 0xA0, leaving room for JPEG drift.
        int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(8, 8);
        return Color.red(pixel) < 0x60 && Color.blue(pixel) > 0xA0;
    }
}
