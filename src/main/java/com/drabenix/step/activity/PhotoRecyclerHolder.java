/*
 * Wraps the photo screen's RecyclerView with a PhotoFeedAdapter, a vertical linear layout, the
 * default item animator and even padding. Events pass straight to the adapter, and every finished
 * feed load, successful or not, redraws the adapter that reported it.
 */
package com.drabenix.step.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;
import com.drabenix.step.feed.BaseFeedAdapter;
import com.drabenix.step.feed.FeedLoadListener;
import com.drabenix.step.feed.PhotoFeedAdapter;

class PhotoRecyclerHolder implements EventListener, FeedLoadListener {

    final ActivityPhoto activity;

    protected RecyclerView recyclerView;
    protected PhotoFeedAdapter adapter;
    protected android.support.v7.widget.LinearLayoutManager layoutManager;

    protected PhotoRecyclerHolder(ActivityPhoto activity, View view, PhotoFeedAdapter adapter) {
        this.activity = activity;
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        layoutManager = new android.support.v7.widget.LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        // The same card margin dimension pads all four sides of the list.
        int padding = view.getResources().getDimensionPixelSize(R.dimen.card_view_photo_margin);
        recyclerView.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onEvent(Event event) {
        adapter.onEvent(event);
    }

    @Override
    public void onLoaded(BaseFeedAdapter adapter, boolean result) {
        // The parameter shadows the field, so the redraw goes to the adapter that finished
        // loading.
        adapter.notifyDataSetChanged();
    }
}
