/*
 * Runs one user's profile screen. It reads the user's name and id from the launching intent and
 * builds a header holder and a posts-grid holder inside the root layout. On every resume it
 * requests the profile and the follow state. Network replies go to callback objects built with
 * this activity. The follow item appears in the options menu only while menuHidden is false.
 */
package com.drabenix.step.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.drawer.UserInfoHolder;
import com.drabenix.step.event.Event;
import com.drabenix.step.photo.FollowApi;
import com.drabenix.step.photo.UserApi;
import com.drabenix.step.photo.UserProfile;
import com.drabenix.step.util.StringUtils;

import java.util.ArrayList;

public class ActivityUser extends ActivityBase {

	ViewGroup rootLayout;
	UserPostsHolder postsHolder;
	UserInfoHolder header;
	Toolbar toolbar;
	UserProfile user;
	long userId;
	String username;
	/**
	 * Starts true, so onPrepareOptionsMenu adds no follow item until something sets this false.
	 */
	boolean menuHidden = true;
	boolean loading = false;

	void follow(MenuItem item) {
		// The item is made non-checkable before the request is sent, and UserFollowResponse
		// receives the same item.
		item.setCheckable(false);
		FollowApi.follow(userId, new UserFollowResponse(this, item));
	}

	void loadFollowState() {
		// checkFollowing takes a list of ids; here the list holds only this profile's id, checked
		// against the signed-in user's id from UserSession.
		ArrayList<Long> ids = new ArrayList<Long>();
		ids.add(userId);
		FollowApi.checkFollowing(ids, UserSession.getUserId(), new UserFollowStateCallback(this));
	}

	@Override
	public void onEvent(Event e) {
		// Events this activity raised itself are not passed back to the posts grid.
		if (e.getSource() != this) {
			postsHolder.onEvent(e);
		}
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.m_activity_user);
		rootLayout = (ViewGroup) findViewById(R.id.layout_root);
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		// When the "userid" extra is missing, userId is left at 0.
		userId = intent.getLongExtra("userid", 0);
		toolbar = setupToolbar(StringUtils.toLowerCase(username));
		toolbar.setTitle(username);
		// Each holder is read back from the returned view's tag, so these casts need that tag to
		// hold the matching holder type.
		header = (UserInfoHolder) UserInfoHolder.fromGroup(rootLayout).getTag();
		postsHolder = (UserPostsHolder) UserPostsHolder.create(rootLayout, userId).getTag();
		// The posts grid is marked loading here, and onResume clears the flag.
		postsHolder.setLoading(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				handled = true;
				break;
			case R.id.action_follow:
				follow(item);
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!menuHidden) {
			// The follow menu is inflated only when the flag allows it; otherwise just the base
			// menu is prepared.
			getMenuInflater().inflate(R.menu.follow, menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Profile, follow state and posts are refetched on every resume, so they are fresh after
		// returning from another screen.
		UserApi.fetchUser(userId, new UserInfoResponse(this));
		loadFollowState();
		postsHolder.setLoading(false);
	}

}
