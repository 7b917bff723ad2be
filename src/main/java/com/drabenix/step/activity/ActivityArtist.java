/*
 * Shows one user's profile screen with their posts and a follow menu item. onCreate takes the user
 * either as a serialized profile string under "LotoUser" or as an id under "LotoUserId". That id
 * then drives the follow-state check, a profile fetch in the id-only case, and the posts holder.
 * Events from other senders either close the screen or are handed to the posts holder, and the
 * follow item sends a follow request through FollowApi.
 */
package com.drabenix.step.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.Event;
import com.drabenix.step.photo.FollowApi;
import com.drabenix.step.photo.UserApi;
import com.drabenix.step.photo.UserProfile;
import com.drabenix.step.util.StringUtils;

import java.util.ArrayList;

public class ActivityArtist extends ActivityBase {
	/**
	 * The menu item is passed to ArtistFollowResponse along with the request.
	 */
	void follow(MenuItem item) {
		// The item is made non-checkable before the request goes out, and the response object gets
		// the same item so it can update it when the call returns.
		item.setCheckable(false);
		FollowApi.follow(userId, new ArtistFollowResponse(this, item));
	}

	@Override
	public void onEvent(Event event) {
		// Events this activity posted itself are ignored, so it never reacts to its own
		// broadcasts.
		if (event.getSource() != this) {
			// event 145 closes this screen
			if (event.type == 145) {
				finish();
			} else {
				postsHolder.onEvent(event);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_activity_artist);
		rootLayout = (ViewGroup) findViewById(R.id.layout_root);

		Toolbar toolbar = setupToolbar("");
		String userStr = getIntent().getStringExtra("LotoUser");

		if (userStr != null) {
			// The name is shown on the toolbar and, upper-cased, as the action bar title.
			user = new UserProfile(userStr);
			toolbar.setTitle(user.username);
			getSupportActionBar().setTitle(StringUtils.toUpperCase(user.username));
			userId = user.id;
			checkFollowing();
		} else {
			// With neither extra present, userId stays 0 and no follow check or fetch happens.
			userId = getIntent().getLongExtra("LotoUserId", 0);

			if (userId != 0) {
				checkFollowing();
				// Only the id is known here, so the full profile is fetched as well.
				UserApi.fetchUser(userId, new ArtistLoadCallback(this));
			}
		}

		// The posts holder is built in every case, including when userId is 0.
		postsHolder = (ArtistPostsHolder) ArtistPostsHolder
				.create(rootLayout, userId).getTag();
		postsHolder.setLoading(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
			
		case R.id.action_follow:
			follow(item);
			// falls through to the default handling

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// hideFollow starts true, so the follow menu is inflated only once it has been cleared.
		if (!hideFollow) {
			getMenuInflater().inflate(R.menu.follow, menu);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	void checkFollowing() {
		// There is no follow check when the shown user is the signed-in user, and the request
		// takes a one-element id list.
		if (userId != UserSession.getUserId()) {
			ArrayList<Long> ids = new ArrayList<Long>();
			ids.add(userId);
			FollowApi.checkFollowing(ids, UserSession.getUserId(),
					new ArtistFollowStateCallback(this));
		}
	}

	UserProfile user;
	ArtistPostsHolder postsHolder;
	ViewGroup rootLayout;
	long userId;
	boolean hideFollow = true;
}
