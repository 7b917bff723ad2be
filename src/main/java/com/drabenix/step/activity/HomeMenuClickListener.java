/*
 * Click handler for the home screen's floating menu button; whether a click shows or hides the
 * menu depends only on the state the activity keeps.
 */
package com.drabenix.step.activity;

import android.view.View;

class HomeMenuClickListener implements View.OnClickListener {

    final ActivityHome activity;

    HomeMenuClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Toggles the menu according to fabMenuOpen.
        if (activity.fabMenuOpen) {
            activity.hideMenu();
        } else {
            activity.showFabMenu();
        }
    }
}
