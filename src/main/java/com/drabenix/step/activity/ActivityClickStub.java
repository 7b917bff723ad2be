/*
 * Click listener that keeps a reference to an activity and does nothing when clicked.
 */
package com.drabenix.step.activity;

import android.view.View;

class ActivityClickStub implements View.OnClickListener {

    final ActivityBase base;

    ActivityClickStub(ActivityBase activity) {
        base = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
