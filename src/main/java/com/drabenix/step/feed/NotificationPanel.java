/*
 * Builds the notification list screen. create inflates the layout, makes it fill the parent and
 * wraps it in a NotificationPanel, which connects the swipe-refresh control, the RecyclerView and
 * a NotificationAdapter. Pull-to-refresh, setLoading(true) and paging from the scroll listener all
 * load through the adapter. All three report back through one shared RefreshDoneHandler. Events
 * are forwarded to the adapter unchanged.
 */
package com.drabenix.step.feed;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.GCMIntentService;
import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;

public class NotificationPanel implements EventListener, PagingView {
	SwipeRefreshLayout swipeRefresh;
	RecyclerView recyclerView;
	Context context;
	NotificationAdapter adapter;
	OnRefreshDoneListener loadListener;
	LinearLayoutManager layoutManager;
	
	/**
	 * Wires the swipe refresh, list and adapter over an already inflated view. followingOnly is
	 * passed through to NotificationAdapter.
	 */
	protected NotificationPanel(Context context, View view, boolean followingOnly) {
		this.context = context;
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.layout_swipe_refresh);
		
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		adapter = new NotificationAdapter(followingOnly);
		recyclerView.setAdapter(adapter);
		
		// One listener instance serves both refreshes and paging loads, so every load ends in the
		// same handler.
		loadListener = new RefreshDoneHandler(this);
		
		swipeRefresh.setOnRefreshListener(new NotificationRefreshListener(this));
		
		// 24dp converted to pixels for the current density, for example 48 at density 2.0.
		float dpToPix = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
			context.getResources().getDisplayMetrics());
		// The spinner moves from the top edge down to the 24dp offset, and false turns off its
		// scaling up.
		swipeRefresh.setProgressViewOffset(false, 0, (int) dpToPix);
		
		recyclerView.setOnScrollListener(new NotificationScrollListener(this));
		// Size is not fixed, so adapter changes may re-measure the list.
		recyclerView.setHasFixedSize(false);
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		
	}
	
	/**
	 * Returns the root view rather than the panel; callers reach the panel through getTag().
	 */
	public static View create(Context context, ViewGroup parent, boolean followingOnly) {
		View v = View.inflate(context, R.layout.m_layout_recycler, null);
		// The view is added first because a view inflated with a null root has no layout params
		// until it is added.
		parent.addView(v);
		ViewGroup.LayoutParams layout = v.getLayoutParams();
		layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
		v.setLayoutParams(layout);
		NotificationPanel panel = new NotificationPanel(context, v, followingOnly);
		// The panel is kept as the view's tag so holders of the view can reach it.
		v.setTag(panel);
		return v;
	}
	
	@Override
	public void onEvent(Event e) {
		// The panel keeps no state about events; the adapter alone reacts to them.
		adapter.onEvent(e);
	}
	
	@Override
	public void setLoading(boolean loading) {
		// Turning loading on clears posted notifications. It then shows the spinner and reloads
		// from the top, unless swipeRefresh.isRefreshing() returns true.
		if(loading) {
			GCMIntentService.cancelAllNotifications(context);
			if(!swipeRefresh.isRefreshing()) {
				swipeRefresh.setRefreshing(true);
				adapter.loadActivities(true, loadListener);
			}
		} else {
			// Turning loading off rebinds the rows on screen instead of reloading, from the first
			// fully visible row to the last partly visible one.
			int start = layoutManager.findFirstCompletelyVisibleItemPosition();
			// The range is inclusive at both ends, so start 3 and last visible 7 rebind 5 rows.
			int num = layoutManager.findLastVisibleItemPosition() - start + 1;
			adapter.notifyItemRangeChanged(start, num);
		}
	}
	
	@Override
	public void attachTo(ViewGroup parent) {
		parent.removeView(swipeRefresh);
	}
}
