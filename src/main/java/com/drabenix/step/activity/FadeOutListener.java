/*
 * Removes the target view from its parent once FadeOutRunnable's fade finishes; start and repeat
 * events do nothing.
 */
package com.drabenix.step.activity;

import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {

    final FadeOutRunnable owner;

    FadeOutListener(FadeOutRunnable parent) {
        owner = parent;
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
