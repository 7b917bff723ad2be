/*
 * Opens the profile screen from the clicked view's context; DrawerMenu attaches it to its edit
 * button.
 */
package com.drabenix.step.drawer;

import android.view.View;

import com.drabenix.step.activity.Navigator;

class EditProfileListener implements View.OnClickListener {
    final DrawerMenu menu;

    EditProfileListener(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        Navigator.openProfile(view.getContext());
    }
}
