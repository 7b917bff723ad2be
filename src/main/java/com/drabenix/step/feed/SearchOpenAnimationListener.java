/*
 * An Animation.AnimationListener bound to a SearchBarController. Its start, repeat and end
 * callbacks all do nothing, so the slide-in runs with no side effects.
 */
package com.drabenix.step.feed;

import android.view.animation.Animation;

/**
 * Counterpart of SearchCloseAnimationListener for the slide-in. The overlay is already attached
 * when the animation starts, so nothing is left to do at its end.
 */
class SearchOpenAnimationListener implements Animation.AnimationListener {
    final SearchBarController controller;

    SearchOpenAnimationListener(SearchBarController controller) {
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
    }
}
