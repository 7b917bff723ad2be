/*
 * Two-page ViewPager adapter for the notification screen, with following and me tabs, both built
 * as NotificationPanel holders stored as view tags and tracked in children while alive. onEvent
 * forwards each event to every listening page. setChildrenRefreshing puts all live pages into or
 * out of loading state and clears the activity's shouldRefresh flag, which NotificationReceiver
 * sets.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;
import com.drabenix.step.feed.NotificationPanel;
import com.drabenix.step.feed.PagingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Both pages are NotificationPanel; they differ only by the flag passed to create (true at position 0).
 */
class NotificationPagerAdapter extends android.support.v4.view.PagerAdapter implements EventListener {
    final ActivityNotification activity;
    NotificationPagerAdapter(ActivityNotification activity) {
        this.activity = activity;
    }

    private final int[] titleIds = {
            R.string.Following, R.string.Me};

    /**
     * Live page holders; onEvent and setChildrenRefreshing reach only these.
     */
    private List children = new ArrayList();

    /**
     * Stored by setPrimaryItem; -1 before the first call.
     */
    private int currentPosition = -1;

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
            root = NotificationPanel.create(container.getContext(), container, true);
            NotificationPanel holder = (NotificationPanel)root.getTag();
            // Both pages start loading as soon as they are created.
            holder.setLoading(true);
            children.add(holder);
        } else {
            root = NotificationPanel.create(container.getContext(), container, false);
            NotificationPanel holder = (NotificationPanel)root.getTag();
            holder.setLoading(true);
            children.add(holder);
        }

        return root.getTag();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the holder from children stops events and loading flags from reaching a
        // destroyed page.
        if(object instanceof PagingView) {
            ((PagingView)object).attachTo(container);
        }
        children.remove(object);
    }

    @Override
    public void onEvent(Event event) {
        for(Object obj : children) {
            if(obj instanceof EventListener) {
                ((EventListener) obj).onEvent(event);
            }
        }
    }

    public void setChildrenRefreshing(boolean isRefreshing) {
        // The pending-refresh flag is cleared whether isRefreshing is true or false.
        activity.shouldRefresh = false;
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
