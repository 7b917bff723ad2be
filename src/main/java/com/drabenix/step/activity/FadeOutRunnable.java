/*
 * Runnable form of the fade-out. When run, it loads the fade_out animation, attaches
 * FadeOutListener and hides the target, and the listener removes the target from its parent at the
 * end.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabenix.step.R;

class FadeOutRunnable implements Runnable {

    final ActivityBase activity;
    final ViewGroup parent;
    final View target;

    FadeOutRunnable(ActivityBase base, ViewGroup group, View view) {
        activity = base;
        parent = group;
        target = view;
    }

    @Override
    public void run() {
        // It touches views, so it must run on the UI thread.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        animation.setAnimationListener(new FadeOutListener(this));
        target.setAnimation(animation);
        target.setVisibility(View.GONE);
    }
}
