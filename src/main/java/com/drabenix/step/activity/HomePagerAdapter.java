package com.drabenix.step.activity;

import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;
import com.drabenix.step.feed.PagingView;
import com.drabenix.step.feed.UserGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two pages whose titles come from titleIds. Position 0 is the feed; any other position is the
 * user grid.
 */
class HomePagerAdapter extends android.support.v4.view.bo implements EventListener {

    final ActivityHome activity;
    private final int[] titleIds = {
            R.string.Feed, R.string.Artist};

    /**
     * Holds the live page holders so that events and loading flags reach them. Entries are added
     * in a(ViewGroup, int) and removed in the three-argument a.
     */
    private List children = new ArrayList();

    private int currentPosition = -1;

    HomePagerAdapter(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public int a() {
        return titleIds.length;
    }

    @Override
    public CharSequence a(int position) {
        return activity.getResources().getString(titleIds[position]);
    }

    @Override
    public Object a(ViewGroup container, int position) {

        View root;
        if(position == 0) {
            root = FeedPageHolder.createView(container);
            FeedPageHolder holder = (FeedPageHolder)root.getTag();
            holder.setLoading(true);
            children.add(holder);
        } else {
            root = UserGridView.create(container.getContext(), container);
            UserGridView holder = (UserGridView)root.getTag();
            holder.setLoading(true);
            children.add(holder);
        }

        // The page object is the holder stored as the root's tag; a(View, Object) matches views by
        // comparing tags by identity.
        return root.getTag();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        if(object instanceof PagingView) {
            ((PagingView)object).attachTo(container);
        }
        children.remove(object);
    }

    @Override
    public void onEvent(Event event) {

        // Events this adapter posted itself are not forwarded back to its pages.
        if(event.getSource() == this) return;

        for(Object obj : children) {
            if(obj instanceof EventListener) {
                ((EventListener) obj).onEvent(event);
            }
        }

        // After forwarding, event 145 also puts every page into the loading state.
        if (event.type == 145) {
            setChildrenRefreshing(true);
        }
    }

    public void setChildrenRefreshing(boolean isRefreshing) {
        for (Object obj : children) {
            if (obj instanceof PagingView) {
                ((PagingView) obj).setLoading(isRefreshing);
            }
        }
    }

    @Override
    public boolean a(View view, Object object) {
        return view.getTag() == object;
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        // currentPosition is only recorded here.
        if (currentPosition != position) {
            currentPosition = position;
        }
    }
}
