/*
 * Wires a swipe-to-refresh follow list: FollowListAdapter feeds a RecyclerView, RefreshListener
 * and LayoutWaitRunnable start refreshing loads, LoadMoreScrollListener requests further pages,
 * and onLoaded stops both the swipe spinner and the footer flag. Events posted by other sources
 * are passed on to the adapter.
 */
package com.drabenix.step.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;

public class UserListController implements EventListener, FollowListLoadListener {
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    FollowListAdapter adapter;
    android.support.v7.widget.LinearLayoutManager layoutManager;

    public UserListController(View rootView, long userId, boolean showFollowing) {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_swipe_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        adapter = new FollowListAdapter(userId, showFollowing);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // 24 dp converted to pixels, used as the end offset of the refresh indicator.
        int distance = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        rootView.getResources().getDisplayMetrics());

        swipeRefresh.setProgressViewOffset(false, 0, distance);
        recyclerView.setOnScrollListener(new LoadMoreScrollListener(this));
        recyclerView.setHasFixedSize(false);
        layoutManager = new android.support.v7.widget.LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
    }

    @Override
    public void onEvent(Event event) {
        // Events this controller posted itself are not forwarded.
        if(event.getSource() != this){
            adapter.onEvent(event);
        }
    }

    @Override
    public void onLoaded(FollowListAdapter adapter, boolean loaded) {
        // Called after each load, refreshing or paging, so both the swipe spinner and the
        // adapter's loading flag are cleared whatever the result.
        swipeRefresh.setRefreshing(false);
        adapter.setLoading(false);
    }

    public void refresh(boolean reload) {
        // A reload goes through LayoutWaitRunnable, which starts the refresh only once the list
        // has a width.
        if(reload) swipeRefresh.postDelayed(new LayoutWaitRunnable(this), 1);
        else {
            // Rebind only the rows that are currently on screen.
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            // Example: first 3 and last 8 give notifyItemRangeChanged(3, 6), rebinding positions 3
            // through 8.
            adapter.notifyItemRangeChanged(first, last - first + 1);
        }
    }
}
