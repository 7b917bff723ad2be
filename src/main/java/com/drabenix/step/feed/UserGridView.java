/*
 * Builds a swipe-to-refresh, three-column grid of ArtistGridAdapter items inside an inflated
 * layout. create adds that layout to a parent and stores the UserGridView as its tag, which is how
 * callers reach it. A swipe calls loadArtists through UserRefreshListener, and setLoading(true)
 * starts the same load with the spinner shown. UserLoadListener turns the spinner off when a page
 * arrives. Events are passed on to the adapter.
 */
package com.drabenix.step.feed;

import android.content.Context;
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

public class UserGridView implements EventListener, PagingView {
    Context context;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    ArtistGridAdapter adapter;
    GridLayoutManager layoutManager;

    PageLoadListener loadListener;

    public static View create(Context context, ViewGroup root) {
        View view = View.inflate(context, R.layout.m_layout_recycler, null);
        root.addView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);

        UserGridView gridView = new UserGridView(context, view);
        // The returned View carries the controller as its tag.
        view.setTag(gridView);

        return view;
    }

    protected UserGridView(Context context, View view) {
        // set context
        this.context = context;

        // set refresher view
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_swipe_refresh);
        // set recycler view
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // attach user adapter
        adapter = new ArtistGridAdapter();
        recyclerView.setAdapter(adapter);

        // set user load listener
        loadListener = new UserLoadListener(this);
        //  attach a refresh listener to swipe refresh layout
        refreshLayout.setOnRefreshListener(new UserRefreshListener(this));
        // 24 dp converted to pixels, e.g. 48 px at density 2.0; the spinner comes to rest that far
        // from the top.
        int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        refreshLayout.setProgressViewOffset(false, 0, distance);

        // set layout manager
        recyclerView.setHasFixedSize(false);
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);

        // set item animator
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onEvent(Event event) {
        adapter.onEvent(event);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            // Skips the load while a refresh is already running, so repeated calls start only one
            // request.
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                adapter.loadArtists(true, loadListener);
            }
        } else {
            // Rebinds the visible rows: with first at 3 and last at 8, the range is 6 items
            // starting at position 3.
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            adapter.notifyItemRangeChanged(first, last - first + 1);
        }
    }

    @Override
    public void attachTo(ViewGroup root) {
        root.removeView(refreshLayout);
    }
}
