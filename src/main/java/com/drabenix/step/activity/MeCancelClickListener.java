/*
 * Cancel button handler for the Me screen; it passes the click to ActivityMe.stopEditing and does
 * not use the clicked view.
 */
package com.drabenix.step.activity;

import android.view.View;

class MeCancelClickListener implements View.OnClickListener {

    final ActivityMe activity;

    MeCancelClickListener(ActivityMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only leaves edit mode; nothing is deleted.
        activity.stopEditing();
    }
}
