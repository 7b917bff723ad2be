/*
 * Lists a user's followings or followers, chosen by the "userid" and "following" intent extras,
 * through a UserListController built over the root layout. Events from other sources go to that
 * controller unless of type 145, which closes the screen, and every resume refreshes the list.
 */
package com.drabenix.step.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.feed.UserListController;

public class ActivityFriendShip extends ActivityBase {

    long userId;
    boolean following;

    ViewGroup rootView;
    UserListController friendListPresenter;

    @Override
    public void onEvent(Event event) {
        if (event.getSource() != this) {
            if (event.type == 145) {
                this.finish();
            } else {
                this.friendListPresenter.onEvent(event);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.m_activity_friendship);

        // A missing "userid" extra gives 0, and a missing "following" extra shows followers.
        this.userId = this.getIntent().getLongExtra("userid", 0);
        this.following = this.getIntent().getBooleanExtra("following", false);
        this.rootView = (ViewGroup)this.findViewById(R.id.layout_root);
        // The "Following" text passed to setupToolbar is replaced at once by the Followings or
        // Followers title.
        this.setupToolbar("Following").setTitle(this.following ? R.string.Followings : R.string.Followers);
        this.friendListPresenter = new UserListController(this.rootView, this.userId, this.following);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the list reloads each time
        // the screen returns.
        this.friendListPresenter.refresh(true);
    }
}
