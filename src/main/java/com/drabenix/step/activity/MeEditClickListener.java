/*
 * Edit button handler for the Me screen that switches the activity into edit mode on each click.
 */
package com.drabenix.step.activity;

import android.view.View;

class MeEditClickListener implements View.OnClickListener {

    final ActivityMe activity;
    MeEditClickListener(ActivityMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startEditing();
    }
}
