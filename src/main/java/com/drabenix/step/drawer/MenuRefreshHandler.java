/*
 * Rebinds the drawer's user info block from UserSession once the session-user fetch answers, and
 * does so whatever the status code, error or response.
 */
package com.drabenix.step.drawer;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.api.UserSession;

class MenuRefreshHandler extends ApiResponseHandler {

    final DrawerMenu menu;

    MenuRefreshHandler(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object response) {
        menu.userInfo.bind(UserSession.getInstance());
    }
}
