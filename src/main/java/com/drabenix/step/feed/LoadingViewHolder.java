/*
 * Holder for the footer row's progress bar; the adapter sets the bar VISIBLE while loading and
 * INVISIBLE otherwise, so the row keeps its height.
 */
package com.drabenix.step.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.drabenix.step.R;

class LoadingViewHolder extends RecyclerView.ViewHolder {
    final PhotoFeedAdapter adapter;
    ProgressBar progressBar;

    public LoadingViewHolder(PhotoFeedAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        this.progressBar = (ProgressBar)itemView.findViewById(R.id.progressbar);
    }

    public void setProgressVisibility(int visibility) {
        this.progressBar.setVisibility(visibility);
    }
}
