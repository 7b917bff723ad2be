/*
 * Two-page ViewPager adapter for the Me screen: a posts grid for the session user and a recipes
 * grid whose LotoGrabAdapter supports selection. Page holders are stored as view tags, returned as
 * page objects and kept in children while alive. The selection helpers find the recipes adapter by
 * scanning children, so they act only while that page is instantiated and do nothing, or return 0,
 * otherwise.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;
import com.drabenix.step.feed.GrabGridView;
import com.drabenix.step.feed.LotoGrabAdapter;
import com.drabenix.step.feed.PagingView;

import java.util.ArrayList;
import java.util.List;

class MePagerAdapter extends android.support.v4.view.PagerAdapter implements EventListener {
    final ActivityMe activity;

    MePagerAdapter(ActivityMe activity) {
        this.activity = activity;
    }

    private final int[] titleIds = {
            R.string.Posts, R.string.Recipes};

    /**
     * Live page holders, added in instantiateItem and removed in destroyItem; the recipe helpers
     * search this list.
     */
    private List children = new ArrayList();

    /**
     * -1 until the first setPrimaryItem, so that first call always runs the edit-button update.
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
            // The posts page shows the current session user's posts.
            root = PostsPageHolder.createView(container, UserSession.getUserId());
            PostsPageHolder holder = (PostsPageHolder)root.getTag();
            holder.setLoading(true);
            children.add(holder);

        } else {
            // The activity serves as the item action listener for recipe cells.
            root = RecipesPageHolder.createView(container, activity);
            RecipesPageHolder holder = (RecipesPageHolder) root.getTag();
            holder.setLoading(true);
            children.add(holder);
        }

        return root.getTag();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(object instanceof PagingView) {
            ((PagingView)object).attachTo(container);
        }
        children.remove(object);
    }

    @Override
    public void onEvent(Event event) {

        // Skips events this adapter raised itself.
        if(event.getSource() == this) return;

        for(Object obj : children) {
            if(obj instanceof EventListener) {
                ((EventListener) obj).onEvent(event);
            }
        }
    }

    /**
     * Does nothing while the recipes page is not instantiated.
     */
    public void setRecipesSelectable(boolean isEnable) {
        LotoGrabAdapter adapter = findRecipesAdapter();
        if(adapter != null) {
            adapter.setSelectable(isEnable);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.getTag() == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Leaving the recipes page ends edit mode and hides the edit button; the button shows only
        // on the GrabGridView page.
        if (currentPosition != position) {
            currentPosition = position;
            if(!(object instanceof GrabGridView))
            {
                activity.stopEditing();
                activity.editButton.setVisibility(View.GONE);
            } else {
                activity.editButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The only GrabGridView this adapter adds is a RecipesPageHolder, so the cast holds. Returns
     * null when that page is not in children.
     */
    public LotoGrabAdapter findRecipesAdapter() {

        // Returns on the first GrabGridView found in children.
        for(Object obj : children) {
            if(obj instanceof GrabGridView)
            {
                return ((RecipesPageHolder)obj).getAdapter();
            }
        }
        return null;
    }
    /**
     * Returns 0 when the recipes page is absent, which makes MeDeleteClickListener leave edit mode
     * without asking.
     */
    public int getSelectedRecipeCount() {
        LotoGrabAdapter adapter = findRecipesAdapter();
        if(adapter != null) {
            return adapter.getSelectedCount();
        } else {
            return 0;
        }
    }
    /**
     * Calls ungrabSelected on the recipes adapter; does nothing when that page is not in children.
     */
    public void deleteSelectedRecipes() {
        LotoGrabAdapter adapter = findRecipesAdapter();
        if(adapter != null) {
            adapter.ungrabSelected();
        }
    }
}
