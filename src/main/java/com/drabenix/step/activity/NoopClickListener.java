/*
 * Click handler for the Me screen whose onClick does nothing; the activity it holds is not read.
 */
package com.drabenix.step.activity;

import android.view.View;

class NoopClickListener implements View.OnClickListener {

    final ActivityMe activity;
    NoopClickListener(ActivityMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
    }
}
