/*
 * Grid view of one user's posts. create finds the swipe-refresh layout inside parent and wraps it
 * in a holder whose PostsGridAdapter is built from userId. It then tags the layout with that
 * holder and returns the layout.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.feed.FeedGridView;
import com.drabenix.step.feed.PostsGridAdapter;

class UserPostsHolder extends FeedGridView {

    protected UserPostsHolder(View view, long id) {
        super(view, new PostsGridAdapter(id));
    }

    // Attaches a holder to the swipe-refresh layout and returns that layout.
    public static View create(ViewGroup parent, long userId) {
        // The holder is tagged on the found layout, not on parent. A missing id makes view null,
        // and setTag then throws NullPointerException.
        View view = parent.findViewById(R.id.layout_swipe_refresh);
        UserPostsHolder holder = new UserPostsHolder(view, userId);
        view.setTag(holder);
        return view;
    }
}
