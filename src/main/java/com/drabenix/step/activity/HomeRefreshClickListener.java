package com.drabenix.step.activity;

import android.view.View;

class HomeRefreshClickListener implements View.OnClickListener {

    final ActivityHome activity;

    HomeRefreshClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.fabMenuOpen) {
            activity.hideMenu();
        }
        // The refresh runnable is posted 100 ms later, so hideMenu is called before it runs.
        view.postDelayed(new HomeRefreshRunnable(this), 100L);
    }
}
