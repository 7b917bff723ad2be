/*
 * Two-page ViewPager adapter for the home screen, with a feed page and an artist grid page. Each
 * page's holder, stored as the page view's tag, is the object ViewPager tracks, and live holders
 * are kept in children so events and loading flags reach them. onEvent forwards events not raised
 * by the adapter itself to every holder that listens, and event type 145 also puts all paging
 * holders back into loading state.
 */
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

class HomePagerAdapter extends android.support.v4.view.PagerAdapter implements EventListener {

    final ActivityHome activity;
    /**
     * Page titles; the array's length fixes the page count at two.
     */
    private final int[] titleIds = {
            R.string.Feed, R.string.Artist};

    /**
     * Holds the live page holders so that events and loading flags reach them. Entries are added
     * in instantiateItem(ViewGroup, int) and removed in destroyItem.
     */
    private List children = new ArrayList();

    /**
     * Last primary position; -1 until the first setPrimaryItem call.
     */
    private int currentPosition = -1;

    HomePagerAdapter(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getResources().getString(titleIds[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View root;
        if(position == 0) {
            root = FeedPageHolder.createView(container);
            FeedPageHolder holder = (FeedPageHolder)root.getTag();
            // Each new page starts in loading state.
            holder.setLoading(true);
            children.add(holder);
        } else {
            root = UserGridView.create(container.getContext(), container);
            UserGridView holder = (UserGridView)root.getTag();
            holder.setLoading(true);
            children.add(holder);
        }

        // The page object is the holder stored as the root's tag; isViewFromObject matches views by
        // comparing tags by identity.
        return root.getTag();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(object instanceof PagingView) {
            ((PagingView)object).attachTo(container);
        }
        // Removing the holder stops events and loading flags from reaching a destroyed page.
        children.remove(object);
    }

    @Override
    public void onEvent(Event event) {

        // Events whose source is this adapter are ignored, so an event it raises is not fed back
        // into its own pages.
        if(event.getSource() == this) return;

        for(Object obj : children) {
            if(obj instanceof EventListener) {
                ((EventListener) obj).onEvent(event);
            }
        }

        if (event.type == 145) {
            setChildrenRefreshing(true);
        }
    }

    /**
     * Reaches only pages currently in children, that is, instantiated and not yet destroyed.
     */
    public void setChildrenRefreshing(boolean isRefreshing) {
        for (Object obj : children) {
            if (obj instanceof PagingView) {
                ((PagingView) obj).setLoading(isRefreshing);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.getTag() == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (currentPosition != position) {
            currentPosition = position;
        }
    }
}
