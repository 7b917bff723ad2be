package com.drabenix.step.activity;

import android.view.View;

class HomeDelayedClickListener implements View.OnClickListener {

    final ActivityHome activity;

    HomeDelayedClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.fabMenuOpen) {
            activity.hideMenu();
        }
        // The runnable is posted 100 ms later, so hideMenu is called before it runs.
        view.postDelayed(new HomeToggleRunnable(this), 100L);
    }
}
