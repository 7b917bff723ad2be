/*
 * Click handler for Home's camera button. It closes the floating menu if it is open, then starts
 * the camera through HomeCameraRunnable a tenth of a second later.
 */
package com.drabenix.step.activity;

import android.view.View;

class HomeCameraClickListener implements View.OnClickListener {

    final ActivityHome activity;

    HomeCameraClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.fabMenuOpen) {
            activity.hideMenu();
        }
        // The runnable is posted 100 ms later, so hideMenu is called before it runs.
        view.postDelayed(new HomeCameraRunnable(this), 100L);
    }
}
