/*
 * Wires a SwipeRefreshLayout and RecyclerView found in the given parent to a BaseFeedAdapter laid
 * out as a four-column grid. Pull-to-refresh, end-of-list scrolling and the first load each reach
 * adapter.loadItems through small helper classes. Each helper holds this object and reads its
 * package-visible fields. onLoaded stops the spinner, and events are forwarded to the adapter
 * unchanged.
 */
package com.drabenix.step.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;

public class FeedGridView implements EventListener, FeedLoadListener, PagingView {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    BaseFeedAdapter adapter;
    GridLayoutManager layoutManager;

    protected FeedGridView(View parent, BaseFeedAdapter adapter) {
        refreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.layout_swipe_refresh);
        recyclerView = (RecyclerView) parent.findViewById(R.id.recyclerView);
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        refreshLayout.setOnRefreshListener(new GridRefreshListener(this));
        // Converts 24dp to pixels for the spinner's resting offset: at density 2.0 this gives
        // 48px, so the spinner travels from 0 down to 48px.
        int delta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                parent.getResources().getDisplayMetrics());
        refreshLayout.setProgressViewOffset(false, 0, delta);
        recyclerView.setOnScrollListener(new GridScrollListener(this));
        // Not fixed size, because the content changes as pages are loaded.
        recyclerView.setHasFixedSize(false);
        // Four columns, matching the quarter-width cells built by PostsGridAdapter and
        // LotoGrabAdapter.
        layoutManager = new GridLayoutManager(parent.getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onEvent(Event e) {
        adapter.onEvent(e);
    }

    @Override
    public void onLoaded(BaseFeedAdapter adapter, boolean success) {
        // Called when a load ends, whether or not it succeeded, so the spinner from any refresh or
        // paging request stops.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            // The first load is posted rather than run here, so GridInitialLoader can wait until
            // the layout has been measured.
            refreshLayout.postDelayed(new GridInitialLoader(this), 1);
        } else {
            // Redraws the range from the first fully visible item to the last visible one: first=4
            // and last=11 notify 8 items, positions 4 through 11.
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            adapter.notifyItemRangeChanged(first, last - first + 1);
        }
    }

    @Override
    public void attachTo(ViewGroup parent) {
        parent.removeView(refreshLayout);
    }
}
