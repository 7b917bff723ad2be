/*
 * Runs the notification screen: a tabbed ViewPager filled by NotificationPagerAdapter that opens
 * on page index 1, plus a broadcast receiver for the DISPLAY_MESSAGE action that lives from
 * onCreate to onDestroy. Every event is passed straight to the adapter, with no check of its
 * source.
 */
package com.drabenix.step.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.view.PagerSlidingTabStrip;

public class ActivityNotification extends ActivityBase{

    Toolbar toolbar;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    NotificationPagerAdapter pagerAdapter;


    /**
     * onResume reads this but does not reset it, so while it is true each resume returns to page 1
     * and refreshes the adapter's children.
     */
    boolean shouldRefresh;

    private final BroadcastReceiver messageReceiver = new NotificationReceiver(this);

    @Override
    public void onEvent(Event event) {
        pagerAdapter.onEvent(event);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_notification);
        toolbar = setupToolbar("Activity");
        toolbar.setTitle(R.string.Activity);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new NotificationPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
        tabStrip = setupTabStrip(viewPager);
        // Registration here is paired with unregisterReceiver in onDestroy; moving either alone
        // would keep the receiver registered past the activity or unregister one that was never
        // registered.
        registerReceiver(messageReceiver, new IntentFilter("com.drabenix.step.gcm.DISPLAY_MESSAGE"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy(){
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // When hosted inside a parent activity, up just finishes; otherwise it opens the
                // home screen before finishing.
                if(getParent() != null){
                    finish();
                    return true;
                }
                Navigator.openHome(this);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(shouldRefresh){
            viewPager.setCurrentItem(1);
            pagerAdapter.setChildrenRefreshing(true);
        }
    }
}
