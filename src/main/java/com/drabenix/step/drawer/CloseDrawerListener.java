/*
 * Closes every open drawer of the menu's DrawerLayout; DrawerMenu attaches it to its home item.
 */
package com.drabenix.step.drawer;

import android.view.View;

class CloseDrawerListener implements View.OnClickListener {
    final DrawerMenu menu;

    CloseDrawerListener(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.drawer.closeDrawers();
    }
}
