/*
 * Response handler for the home screen's user load. On success it marks the user as loaded, picks
 * the first or second pager page from the session's following count, puts every live page into
 * loading state, refreshes the drawer menu and fetches grabs when the session holds none.
 */
package com.drabenix.step.activity;

import android.util.Log;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserApi;
import com.drabenix.step.api.UserSession;

class HomeLoadCallback extends ApiResponseHandler {
    final ActivityHome activity;

    HomeLoadCallback(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object response) {
        boolean notGuest = !(UserSession.getInstance().followingCount == 0
                && UserSession.getInstance().followingCount == 0);
        if (error == null) {
            activity.userLoaded = true;
            // Page 0 is the feed page and page 1 the artist grid, as built in
            // HomePagerAdapter.instantiateItem.
            activity.viewPager.setCurrentItem(notGuest ? 0 : 1);
            activity.pagerAdapter.setChildrenRefreshing(true);
            activity.drawerMenu.refresh();
            if(UserSession.getInstance().getGrabCount() < 1) {
                UserApi.fetchGrabs(null);
            }
        } else {
            // On error the failure is only logged, and userLoaded keeps its previous value.
            Log.v("Home", "statusCode :" + statusCode, error);
        }
    }
}
