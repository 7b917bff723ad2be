/*
 * Opens the user-profile screen for the session user's own id and name, both read from UserSession
 * at click time; DrawerMenu attaches it to the gallery item.
 */
package com.drabenix.step.drawer;

import android.view.View;

import com.drabenix.step.activity.Navigator;
import com.drabenix.step.api.UserSession;

class OpenGalleryListener implements View.OnClickListener {
    final DrawerMenu menu;

    OpenGalleryListener(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        Navigator.openUserProfile(view.getContext(),UserSession.getUserId(), UserSession.getUserName());
    }
}
