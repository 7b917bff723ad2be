/*
 * Second step of the grab animation, run 2000 ms in: brings the photo back, raises the background
 * above it, and fades the background out over 500 ms while marking it GONE.
 */
package com.drabenix.step.feed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drabenix.step.R;

class FadeOutRunnable implements Runnable {
    final PhotoViewHolder holder;

    FadeOutRunnable(PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.photoImage.clearAnimation();
        this.holder.photoImage.setVisibility(View.VISIBLE);
        this.holder.photoBackground.bringToFront();
        Animation animation = AnimationUtils.loadAnimation(this.holder.photoImage.getContext(), R.anim.fade_out);
        animation.setDuration(500);
        this.holder.photoBackground.setAnimation(animation);
        this.holder.photoBackground.setVisibility(View.GONE);
    }
}
