/*
 * Holds the loading footer row of NotificationAdapter: it finds the row's progress bar once, and
 * onBindViewHolder shows it while the adapter's loading flag is set and otherwise makes it
 * INVISIBLE.
 */
package com.drabenix.step.feed;

import android.view.View;
import android.widget.ProgressBar;

import com.drabenix.step.R;

class ProgressViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
    ProgressBar progressBar;
    final NotificationAdapter adapter;

    public ProgressViewHolder(NotificationAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
    }

    public void setProgressVisibility(int visibility){
        progressBar.setVisibility(visibility);
    }
}
