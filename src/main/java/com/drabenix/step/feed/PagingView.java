package com.drabenix.step.feed;

import android.view.ViewGroup;

/**
 * Implemented by a page that can show a loading state. attachTo takes the page's view out of the
 * group: the pager adapters call it from destroyItem.
 */
public interface PagingView {
    public abstract void setLoading(boolean loading);

    public abstract void attachTo(ViewGroup group);
}
