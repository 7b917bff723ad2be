/*
 * Inflates the profile header layout into a themed parent and binds three profiles in turn to the
 * same UserInfoHolder. Counts are cut by integer division: 10000 shows 10K, 12345 shows 12K and
 * 5000000 shows 5000K, while 9999 stays whole. A score of 10000010 shows 10M. A profile without an
 * id leaves the follower links disabled. An artist shows the crown and is set as the links' tag.
 * The avatar is enabled only for the signed-in user's own profile.
 */
package com.drabenix.step.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.photo.UserProfile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The profile header: score (grabbed x3 + followers x2 + liked), counts cut to K and M. */
public class UserInfoHolderTest extends AppHarness {

    @Test
    public void countsAreCutToKAndMAndOnlyAProfileWithAnIdEnablesTheLinks() {
        // A themed context lets the layout's theme attributes resolve when it is inflated outside
        // an activity.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme));
        View.inflate(parent.getContext(), R.layout.m_layout_user_info, parent);
        // The holder is read back from the tag of the view fromGroup returns.
        UserInfoHolder header = (UserInfoHolder) UserInfoHolder.fromGroup(parent).getTag();

        UserProfile counts = new UserProfile();
        counts.photoLikedCount = 9999;
        counts.followingCount = 10000;
        header.bind(counts);
        assertEquals("9999", header.scoreText.getText().toString());
        // No followers were set, so the count shows 0, and with no id the links stay disabled.
        assertEquals("0", header.followersText.getText().toString());
        assertEquals("10K", header.followingsText.getText().toString());
        assertFalse(header.followersLayout.isEnabled());

        UserProfile artist = new UserProfile();
        artist.id = 42;
        artist.artist = 1;
        artist.photoGrabbedCount = 2;
        artist.photoLikedCount = 4;
        artist.followersCount = 5000000;
        artist.followingCount = 12345;
        header.bind(artist);
        assertEquals("10M", header.scoreText.getText().toString()); // 6 + 10,000,000 + 4
        assertEquals("5000K", header.followersText.getText().toString());
        assertEquals("12K", header.followingsText.getText().toString());
        assertEquals(View.VISIBLE, header.crownIcon.getVisibility());
        assertTrue(header.followingsLayout.isEnabled());
        assertEquals(artist, header.followersLayout.getTag());
        assertFalse(header.avatarView.isEnabled());

        // Setting the session id to 7 makes the next profile, with id 7, the user's own.
        UserSession.setUserId(7);
        UserProfile own = new UserProfile();
        own.id = 7;
        header.bind(own);
        assertEquals("0", header.scoreText.getText().toString());
        assertEquals(View.GONE, header.crownIcon.getVisibility());
        assertTrue(header.avatarView.isEnabled());
    }
}
