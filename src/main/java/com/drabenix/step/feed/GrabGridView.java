/*
 * Grid screen for grabbed photos. The constructor finds the swipe-refresh layout and RecyclerView
 * in root, and attaches the LotoGrabAdapter, a four-column layout, and the refresh and scroll
 * listeners. Events go straight to the adapter. setLoading(true) may fetch grabs first and defers
 * the refresh through WidthWaitRunnable. setLoading(false) redraws the visible rows, and onLoaded
 * stops the spinner.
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
import com.drabenix.step.api.UserApi;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;

public class GrabGridView implements EventListener, FeedLoadListener, PagingView {
    /**
     * Also read by GrabGridRefreshListener to post its stop runnable.
     */
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    protected LotoGrabAdapter adapter;
    /**
     * Shared with GrabGridScrollListener, which reads the last visible position from it.
     */
    GridLayoutManager layoutManager;

    protected GrabGridView(View root, LotoGrabAdapter adapter) {
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.layout_swipe_refresh);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);

        this.adapter = adapter;
        // The adapter is set before the layout manager below; RecyclerView lays out nothing until
        // both are present.
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new GrabGridRefreshListener(this));

        // 24dp converted to pixels for the spinner's resting offset, e.g. 48px at density 2.0.
        int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, root.getResources().getDisplayMetrics());
        // false leaves the spinner unscaled; it rests between 0 and distance pixels from the top.
        refreshLayout.setProgressViewOffset(false, 0, distance);

        recyclerView.setOnScrollListener(new GrabGridScrollListener(this));

        recyclerView.setHasFixedSize(false);
        // Four columns per row.
        layoutManager = new GridLayoutManager(root.getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onEvent(Event event) {
        adapter.onEvent(event);
    }

    @Override
    public void onLoaded(BaseFeedAdapter adapter, boolean success) {
        // Any finished load, successful or not, stops the spinner.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setLoading(boolean loading) {
        // Starting a load first fetches grabs when the session counts none, then waits for the
        // layout to have width before refreshing.
        if (loading) {
            fetchGrabsIfNone();
            // WidthWaitRunnable keeps polling until the layout has been measured, so the refresh
            // never starts on an unlaid-out view.
            refreshLayout.postDelayed(new WidthWaitRunnable(this), 1);

        } else {
            // The first fully visible row is the start, so a partly visible row at the top is not
            // redrawn.
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            // The count includes both ends, e.g. first 4 and last 11 give 8.
            adapter.notifyItemRangeChanged(first, last - first + 1);
        }
    }

    @Override
    public void attachTo(ViewGroup root) {
        root.removeView(refreshLayout);
    }

    public void fetchGrabsIfNone() {
        long count = UserSession.getInstance().getGrabCount();
        // Only fetches when no grabs are counted; the callback reloads the adapter whatever the
        // result.
        if (count < 1) {
            UserApi.fetchGrabs(new GrabFetchCallback(this));
        }
    }
}
