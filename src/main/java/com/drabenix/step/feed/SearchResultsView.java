/*
 * Attaches a vertical list of search results to the RecyclerView found in the given root and
 * forwards search calls to its SearchResultsAdapter. The adapter's view holders share this
 * object's placeholder drawable.
 */
package com.drabenix.step.feed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.drabenix.step.R;

public class SearchResultsView {
    protected SearchResultsAdapter adapter;
    protected Drawable placeholderDrawable;

    protected RecyclerView recyclerView;

    protected LinearLayoutManager layoutManager;

    public SearchResultsView(ViewGroup root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);

        adapter = new SearchResultsAdapter(this);
        recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(root.getContext());
        // The RecyclerView's own size may change as results come and go.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void search(String query, SearchResultListener listener) {
        adapter.search(query, listener);
    }

}
