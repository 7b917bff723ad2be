/*
 * On click, fades the target out and hides it; FadeOutEndListener removes it from its parent once
 * the animation ends.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabenix.step.R;

class FadeOutClickListener implements View.OnClickListener {

    final ActivityBase activity;
    final ViewGroup parent;
    final View target;

    FadeOutClickListener(ActivityBase base, ViewGroup group, View view) {
        activity = base;
        parent = group;
        target = view;
    }

    @Override
    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        animation.setAnimationListener(new FadeOutEndListener(this));
        target.setAnimation(animation);
        // The view is hidden at once, while its removal from the parent waits for the end of the
        // animation.
        target.setVisibility(View.GONE);
    }
}
