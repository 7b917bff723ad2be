/*
 * Shows the drawer's activity badge when the last activity time is later than the last seen time;
 * DrawerMenu.refresh hides the badge first, so equal or earlier times leave it hidden.
 */
package com.drabenix.step.drawer;

import android.view.View;

import com.drabenix.step.photo.ActivityListener;

class UnreadCountListener implements ActivityListener {
    final DrawerMenu menu;

    UnreadCountListener(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onNewActivity(long lastSeenTime, long lastActivityTime) {
        if(lastSeenTime < lastActivityTime) {
            menu.activityCountView.setVisibility(View.VISIBLE);
        }
    }
}
