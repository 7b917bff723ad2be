/*
 * Feed view for the explore feed. create takes the swipe-refresh layout already inside parent,
 * builds a holder backed by an ExploreFeedAdapter created with 1, and returns that layout.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.feed.ExploreFeedAdapter;
import com.drabenix.step.feed.FeedLinearView;

/**
 * Wraps an existing swipe-refresh layout found in parent instead of inflating a new one.
 */
class FeaturedFeedHolder extends FeedLinearView {

    protected FeaturedFeedHolder(View view) {
        super(view, new ExploreFeedAdapter(1));
    }

    public static View create(ViewGroup parent) {
        View view = parent.findViewById(R.id.layout_swipe_refresh);
        FeaturedFeedHolder holder = new FeaturedFeedHolder(view);
        // The holder is kept as the view's tag.
        view.setTag(holder);
        return view;
    }
}
