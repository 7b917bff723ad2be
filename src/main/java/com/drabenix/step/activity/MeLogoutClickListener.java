package com.drabenix.step.activity;

import android.view.View;

class MeLogoutClickListener implements View.OnClickListener {

    final ActivityMe activity;

    MeLogoutClickListener(ActivityMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only leaves edit mode; no logout happens here.
        activity.stopEditing();
    }
}
