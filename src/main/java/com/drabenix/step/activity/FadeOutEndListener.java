/*
 * Removes the faded-out view from its parent when the fade animation ends; start and repeat events
 * are ignored.
 */
package com.drabenix.step.activity;

import android.view.animation.Animation;

class FadeOutEndListener implements Animation.AnimationListener {

    final FadeOutClickListener owner;

    FadeOutEndListener(FadeOutClickListener listener) {
        owner = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.parent.removeView(owner.target);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
