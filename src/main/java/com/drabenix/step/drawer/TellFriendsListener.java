/*
 * Shares a fixed promotional text through ShareHelper, using the tell_friends_title string
 * resource for both title arguments. The string is read at click time, so it follows the current
 * resource configuration. DrawerMenu attaches it to the tell-friends item.
 */
package com.drabenix.step.drawer;

import android.view.View;

import com.drabenix.step.R;
import com.drabenix.step.util.ShareHelper;

class TellFriendsListener implements View.OnClickListener {
    final DrawerMenu menu;

    TellFriendsListener(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        String tellFriendsTitle = view.getResources().getString(R.string.tell_friends_title);
        String content = "Check out this application on the Google Play: https://play.google.com/store/apps/details?id=com.example.step";
        ShareHelper.share(view.getContext(), "", content, tellFriendsTitle, tellFriendsTitle);
    }
}
