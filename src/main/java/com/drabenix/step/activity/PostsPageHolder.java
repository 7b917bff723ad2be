/*
 * Posts grid page for the Me pager: createView inflates the shared recycler layout into the panel,
 * makes it fill the panel, and tags the view with a holder built around a PostsGridAdapter for the
 * given user.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.feed.FeedGridView;
import com.drabenix.step.feed.PostsGridAdapter;

class PostsPageHolder extends FeedGridView {

    protected PostsPageHolder(View view, long userId) {
        super(view, new PostsGridAdapter(userId));
    }

    /**
     * Adding to panel before reading layout params keeps them non-null. userId selects whose
     * posts PostsGridAdapter shows.
     */
    public static View createView(ViewGroup panel, long userId) {
        View view = View.inflate(panel.getContext(), R.layout.m_layout_recycler, null);
        panel.addView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        PostsPageHolder holder = new PostsPageHolder(view, userId);
        // The tag is the page object MePagerAdapter returns and matches in isViewFromObject.
        view.setTag(holder);
        return view;
    }
}
