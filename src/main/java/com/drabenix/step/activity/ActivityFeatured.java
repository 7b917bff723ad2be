/*
 * Shows a featured feed through a FeaturedFeedHolder created over the root layout. Events from
 * other sources are passed to that holder, except type 145, which closes the screen, as does the
 * toolbar home item.
 */
package com.drabenix.step.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;

public class ActivityFeatured extends ActivityBase {
    ViewGroup rootView;
    FeaturedFeedHolder presenter;

    @Override
    public void onEvent(Event event) {
        // Events this activity posted itself are ignored; type 145 finishes it, and any other type
        // goes to the holder.
        if (event.getSource() != this) {
            if (event.type == 145) {
                this.finish();
            } else {
                this.presenter.onEvent(event);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.m_activity_featured);

        this.rootView = (ViewGroup)this.findViewById(R.id.layout_root);
        this.setupToolbar(this.getResources().getString(R.string.Featured));

        // The holder is stored as the tag of the view that create() returns. setLoading(true) loads
        // the list at once.
        this.presenter = (FeaturedFeedHolder)FeaturedFeedHolder.create(this.rootView).getTag();
        this.presenter.setLoading(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Home finishes the screen; other items fall back to the base handling and report its
        // result.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
