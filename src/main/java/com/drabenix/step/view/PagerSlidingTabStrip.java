/*
 * Builds a horizontal LinearLayout of TextView tabs from a pager's adapter. One TabListener serves
 * both as every tab's click listener and as the pager's page-change listener, so taps drive the
 * pager and page changes recolour the tabs. Layout and colour setters can be called before or
 * after setViewPager, since each one reapplies to whatever tabs exist.
 */
package com.drabenix.step.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs bound to a ViewPager: one tab per page title of its adapter. Tapping a tab selects
 * its page, and the tab of the current page shows the selected text colour.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    private ViewPager pager;
    private boolean shouldExpand;
    /**
     * Colours for the current tab and for the other tabs, used until the resource setters replace
     * them.
     */
    private int selectedTextColor = 0xFFFFFFFF;
    private int textColor = 0xB3FFFFFF;
    private final TabListener tabListener = new TabListener();

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        // The pager's adapter must already be set, since the tabs are built from it at once; the
        // tabs are not rebuilt if the adapter's pages change later.
        this.pager = pager;
        // Each call adds the listener again, so a strip bound twice hears each page change twice.
        pager.addOnPageChangeListener(tabListener);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(tabListener);
            addView(tab);
        }
        layoutTabs();
        updateTabColors();
    }

    /**
     * true gives every tab an equal share of the width; false sizes the tabs to their titles.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        layoutTabs();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = getResources().getColor(resId);
        updateTabColors();
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColor(resId);
        updateTabColors();
    }

    private void layoutTabs() {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setPadding(padding, 0, padding, 0);
            // Expanded tabs get zero width and weight 1, so LinearLayout splits the row evenly;
            // for example, three tabs in a 900-pixel strip get 300 each.
            tab.setLayoutParams(shouldExpand
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void updateTabColors() {
        // -1 matches no index, so before a pager is bound every tab takes textColor.
        int selected = pager != null ? pager.getCurrentItem() : -1;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? selectedTextColor : textColor);
        }
    }

    /**
     * Selects the tapped tab's page and recolours the tabs when the page changes.
     */
    private class TabListener extends ViewPager.SimpleOnPageChangeListener
            implements View.OnClickListener {
        @Override
        public void onClick(View tab) {
            // The tab's child index serves as its page index, because the tabs were added in page
            // order.
            pager.setCurrentItem(indexOfChild(tab));
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors();
        }
    }
}
