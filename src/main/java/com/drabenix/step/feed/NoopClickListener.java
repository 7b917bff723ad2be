/*
 * Does nothing on click; SearchBarController sets it on its root so the overlay is clickable.
 */
package com.drabenix.step.feed;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final SearchBarController controller;

    NoopClickListener(SearchBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
    }
}
