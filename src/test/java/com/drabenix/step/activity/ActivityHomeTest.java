package com.drabenix.step.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;

import org.junit.Test;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class ActivityHomeTest extends AppHarness {

    @Test
    public void firstStartRegistersADeviceAccountAndShowsTheTipsOnce() throws Exception {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        waitUntil("the device account", () -> UserSession.getInstance().lastUpdated != 0);

        assertNotEquals(0, UserSession.getUserId());
        assertEquals(UserSession.getUserName(), call("GET", "/api/v1/users/"
                + UserSession.getUserId() + ".json", null, "auth_token",
                UserSession.getAuthToken()).getJSONObject("user_data").getString("username"));
        assertEquals("Home", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        home.findViewById(R.id.tv_start).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(home.findViewById(R.id.tv_start));

        ActivityHome again = Robolectric.buildActivity(ActivityHome.class).setup().get();
        assertNull(again.findViewById(R.id.tv_start));
    }

    @Test
    public void feedShowsFollowedUsersPhotosNewestFirst() throws Exception {
        Account artist = register("ann");
        postPhoto(artist, 0xFF3366CC, null, "first");
        postPhoto(artist, 0xFFCC3366, null, "second");
        Robolectric.buildActivity(ActivityHome.class).setup();
        waitUntil("the device account", () -> UserSession.getInstance().lastUpdated != 0);
        call("POST", "/api/v1/users/" + artist.id + "/follow.json", null, "auth_token",
                UserSession.getAuthToken());
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();

        home.viewPager.setCurrentItem(0);
        RecyclerView feed = (RecyclerView) home.viewPager.getChildAt(0)
                .findViewById(R.id.recyclerView);
        waitUntil("the feed", () -> feed.getAdapter().getItemCount() >= 2);
        assertEquals("second", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_desc)).getText()
                .toString());
        assertEquals("ann", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_username))
                .getText().toString());
    }
}
