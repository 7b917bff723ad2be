/*
 * Click listener holding an activity reference whose handler does nothing.
 */
package com.drabenix.step.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ActivityBase base;

    EmptyClickListener(ActivityBase base) {
        this.base = base;
    }

    @Override
    public void onClick(View v) {

    }
}
