/*
 * Feed page for the home pager: createView inflates the shared recycler layout, adds it to the
 * panel, stretches it to fill the panel and stores a holder built around an ExploreFeedAdapter as
 * the view's tag, which the pager hands back as its page object.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.feed.ExploreFeedAdapter;
import com.drabenix.step.feed.FeedLinearView;

class FeedPageHolder extends FeedLinearView {

    protected FeedPageHolder(View view) {
        super(view, new ExploreFeedAdapter(2));
    }

    public static View createView(ViewGroup panel) {
        View view = View.inflate(panel.getContext(), R.layout.m_layout_recycler, null);
        panel.addView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        FeedPageHolder holder = new FeedPageHolder(view);
        view.setTag(holder);
        return view;
    }
}
