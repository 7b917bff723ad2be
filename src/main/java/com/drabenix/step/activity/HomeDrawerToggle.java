/*
 * Drawer toggle for the home screen, wiring the drawer to the toolbar's navigation button with the
 * given open and close accessibility strings. Only opening reacts beyond the base class, and only
 * for the drawer menu's root view; closing passes straight to the base behaviour.
 */
package com.drabenix.step.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

class HomeDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {

    final ActivityHome activity;

    HomeDrawerToggle(ActivityHome activity,
                            DrawerLayout drawerLayout, Toolbar toolbar,
                            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    /** Refreshes the profile panel when it is the drawer view passed in. */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (drawerView == activity.drawerMenu.rootView) {
            activity.drawerMenu.refresh();
        }
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }
}
