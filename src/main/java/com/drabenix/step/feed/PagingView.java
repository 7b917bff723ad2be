package com.drabenix.step.feed;

import android.view.ViewGroup;

/**
 * Implemented by a view that can show a loading state and be attached to a ViewGroup.
 */
public interface PagingView {
    public abstract void setLoading(boolean loading);

    public abstract void attachTo(ViewGroup group);
}
