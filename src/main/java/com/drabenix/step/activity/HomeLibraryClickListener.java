/*
 * Click handler for Home's library button. It closes the floating menu if it is open, then opens
 * the image picker through HomeLibraryRunnable 100 ms later.
 */
package com.drabenix.step.activity;

import android.view.View;

class HomeLibraryClickListener implements View.OnClickListener {

    final ActivityHome activity;

    HomeLibraryClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.fabMenuOpen) {
            activity.hideMenu();
        }
        // The runnable is posted 100 ms later, so hideMenu is called before it runs.
        view.postDelayed(new HomeLibraryRunnable(this), 100L);
    }
}
