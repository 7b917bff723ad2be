/*
 * Holds the footer row of SearchResultsAdapter and shows or hides its progress bar.
 */
package com.drabenix.step.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.drabenix.step.R;

// cell loading progress holder
class SearchLoadingViewHolder extends RecyclerView.ViewHolder {
    final SearchResultsAdapter owner;
    ProgressBar progressBar;

    public SearchLoadingViewHolder(SearchResultsAdapter adapter, View root) {
        super(root);
        owner = adapter;
        // Looked up once here, so each bind only changes visibility.
        progressBar = (ProgressBar) root.findViewById(R.id.progressbar);
    }

    /**
     * Receives VISIBLE while the adapter's hasMore is true, else INVISIBLE.
     */
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }
}
