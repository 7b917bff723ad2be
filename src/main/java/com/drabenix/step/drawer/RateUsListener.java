/*
 * Opens the store listing for the running app's own package when the rate-us drawer item is
 * tapped.
 */
package com.drabenix.step.drawer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Rate-us item: opens this app's page in the store.
 */
class RateUsListener implements View.OnClickListener {
    final DrawerMenu menu;

    RateUsListener(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // With no app handling market: URIs, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
