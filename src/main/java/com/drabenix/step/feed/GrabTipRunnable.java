/*
 * Shows the first-grab tip at the grab control; grab posts it 500 ms into the first grab ever
 * made.
 */
package com.drabenix.step.feed;

import com.drabenix.step.R;
import com.drabenix.step.util.TipUtil;

class GrabTipRunnable implements Runnable {
    final PhotoViewHolder holder;

    GrabTipRunnable(PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        TipUtil.showTip(this.holder.grabText, R.string.recipe_grab_first_tips, 4000L);
    }
}
