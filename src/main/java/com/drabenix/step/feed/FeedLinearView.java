/*
 * Wires a SwipeRefreshLayout and RecyclerView found in the given parent to a PhotoFeedAdapter in a
 * single vertical list, padded by the card margin on all four sides. Refresh gestures, scrolling
 * to the end and the first load reach adapter.loadItems through the Linear* helper classes. Those
 * helpers read this object's protected fields. Load completion stops the spinner, and events pass
 * straight through to the adapter.
 */
package com.drabenix.step.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;

public class FeedLinearView implements EventListener, FeedLoadListener, PagingView{

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected PhotoFeedAdapter adapter;
    protected LinearLayoutManager layoutManager;

    protected FeedLinearView(View parent, PhotoFeedAdapter adapter){
        refreshLayout = (SwipeRefreshLayout)parent.findViewById(R.id.layout_swipe_refresh);
        recyclerView = (RecyclerView)parent.findViewById(R.id.recyclerView);
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        refreshLayout.setOnRefreshListener(new LinearRefreshListener(this));
        // 24dp in pixels, used as the end offset of the refresh spinner; for example, 72px at
        // density 3.0.
        int delta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                parent.getResources().getDisplayMetrics());
        refreshLayout.setProgressViewOffset(false, 0, delta);
        recyclerView.setOnScrollListener(new LinearScrollListener(this));
        // The list size changes as pages arrive, so it is not declared fixed.
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(parent.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        int margin = parent.getResources().getDimensionPixelSize(R.dimen.card_view_photo_margin);
        // The same margin is applied on every side of the list.
        recyclerView.setPadding(margin, margin, margin, margin);
    }

    @Override
    public void onEvent(Event e) {
        adapter.onEvent(e);
    }

    @Override
    public void onLoaded(BaseFeedAdapter adapter, boolean success) {
        // Stops the spinner for both successful and failed loads.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            // Deferred so LinearInitialLoader can poll until the refresh layout has a real width.
            refreshLayout.postDelayed(new LinearInitialLoader(this), 1);
        } else {
            // Rebinds from the first fully visible item through the last visible one; first=2 and
            // last=5 refresh 4 items.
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
