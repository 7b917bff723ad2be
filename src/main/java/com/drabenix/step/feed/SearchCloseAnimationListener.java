/*
 * Detaches the search overlay from its parent when the slide-out animation started by
 * SearchBarController.hide finishes.
 */
package com.drabenix.step.feed;

import android.view.ViewGroup;
import android.view.animation.Animation;

class SearchCloseAnimationListener implements Animation.AnimationListener {
    final SearchBarController controller;

    SearchCloseAnimationListener(SearchBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Expects root to still be attached to a ViewGroup, as show left it. Removing it here
        // instead of in hide lets the animation play first.
        ViewGroup parent = (ViewGroup) controller.root.getParent();
        parent.removeView(controller.root);
    }
}
