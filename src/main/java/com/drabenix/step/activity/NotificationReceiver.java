/*
 * Broadcast receiver that only flags the notification screen for a refresh, ignoring the
 * broadcast's contents; NotificationPagerAdapter.setChildrenRefreshing clears the flag again.
 */
package com.drabenix.step.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationReceiver extends BroadcastReceiver {
    final ActivityNotification activity;
    NotificationReceiver(ActivityNotification activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.shouldRefresh = true;
    }
}
