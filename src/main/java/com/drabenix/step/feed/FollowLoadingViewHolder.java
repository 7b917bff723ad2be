/*
 * Holds the loading footer of FollowListAdapter. The adapter shows the footer's progress bar while
 * its loading flag is set.
 */
package com.drabenix.step.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.drabenix.step.R;

class FollowLoadingViewHolder extends RecyclerView.ViewHolder {
    final FollowListAdapter owner;
    ProgressBar progressBar;

    public FollowLoadingViewHolder(FollowListAdapter owner, View root) {
        super(root);
        this.owner = owner;
        // Looked up once here, so each bind only changes visibility.
        this.progressBar = (ProgressBar) root.findViewById(R.id.progressbar);
    }

    /**
     * Receives VISIBLE while loading is true, else INVISIBLE, which keeps the footer's space.
     */
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }
}
