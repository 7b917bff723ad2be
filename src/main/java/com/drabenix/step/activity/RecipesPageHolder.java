/*
 * Recipes grid page for the Me pager: createView inflates the shared recycler layout into the
 * panel, makes it fill the panel and tags it with a holder whose LotoGrabAdapter reports item
 * actions to the given listener. MePagerAdapter reaches that adapter through getAdapter for
 * selection and deletion.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.feed.GrabGridView;
import com.drabenix.step.feed.ItemActionListener;
import com.drabenix.step.feed.LotoGrabAdapter;

class RecipesPageHolder extends GrabGridView {

    protected RecipesPageHolder(View view, ItemActionListener listener) {
        super(view, new LotoGrabAdapter(listener));
    }

    public static View createView(ViewGroup panel, ItemActionListener listener) {
        View view = View.inflate(panel.getContext(), R.layout.m_layout_recycler, null);
        // The view is added before its layout params are read, so getLayoutParams returns the
        // params the panel assigned rather than null.
        panel.addView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        RecipesPageHolder holder = new RecipesPageHolder(view, listener);
        view.setTag(holder);
        return view;
    }

    /**
     * Returns the adapter held by GrabGridView, which is the LotoGrabAdapter passed in the
     * constructor.
     */
    public LotoGrabAdapter getAdapter() {
        return adapter;
    }
}
