/*
 * Opens the notifications screen from the clicked view's context; DrawerMenu attaches it to the
 * activity item, whose badge UnreadCountListener shows.
 */
package com.drabenix.step.drawer;

import android.view.View;

import com.drabenix.step.activity.Navigator;

class OpenActivityListener implements View.OnClickListener {
    final DrawerMenu menu;

    OpenActivityListener(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        Navigator.openNotifications(view.getContext());
    }
}
