/*
 * Last step of the grab animation, run 2600 ms in: clears both animations so grab can start again.
 */
package com.drabenix.step.feed;

class ClearAnimationRunnable implements Runnable {
    final PhotoViewHolder holder;

    ClearAnimationRunnable(PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.photoBackground.clearAnimation();
        this.holder.photoImage.clearAnimation();
        this.holder.photoImage.bringToFront();
    }
}
