/*
 * Runs the profile screen: a tabbed IndexViewPager filled by MePagerAdapter, a profile header
 * bound to the current UserSession, and a selection mode for deleting recipes. startEditing and
 * stopEditing swap the edit button for the delete bar, turn recipe selection on or off in the
 * adapter and lock or unlock swiping, while onSelectionChanged writes the selected count into the
 * bar. Events from other sources go to the adapter, and some types rebind the header.
 */
package com.drabenix.step.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.api.UserApi;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.drawer.UserInfoHolder;
import com.drabenix.step.event.Event;
import com.drabenix.step.feed.ItemActionListener;
import com.drabenix.step.feed.LotoGrabAdapter;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.view.IndexViewPager;
import com.drabenix.step.view.PagerSlidingTabStrip;

public class ActivityMe extends ActivityBase implements ItemActionListener {

    ViewGroup rootLayout;
    Toolbar toolbar;
    PagerSlidingTabStrip tabStrip;
    IndexViewPager indexPager;
    MePagerAdapter pagerAdapter;
    UserInfoHolder profileHeader;
    ViewGroup deleteBar;
    ImageButton editButton;

    private void bindDeleteBarButtons(ViewGroup v){
        ImageButton cancelButton = ((ImageButton) v.findViewById(R.id.btn_cancel));
        cancelButton.setOnClickListener(new MeCancelClickListener(this));
        ImageButton doneButton = ((ImageButton) v.findViewById(R.id.btn_done));
        doneButton.setOnClickListener(new MeDeleteClickListener(this));
    }

    @Override
    public void onSelectionChanged(int count, LotoGrabAdapter producer) {
        // The recipe_selected resource is used as a format string with count as its one argument,
        // so the label tracks how many items are selected.
        String title = this.getResources().getString(R.string.recipe_selected);
        TextView titleLabel = (TextView)deleteBar.findViewById(R.id.tv_selected);
        titleLabel.setText(String.format(title, count));

    }

    @Override
    public void onEvent(Event event) {
        if(event.getSource() == this){
            return;
        }

        pagerAdapter.onEvent(event);
        switch (event.type){
            // Photo events rebind the header only when the photo belongs to the current user.
            case 17:
            case 18:
                if(event.payload instanceof Photo){
                    Photo photo = (Photo)event.payload;
                    if(photo.userId == UserSession.getUserId()){
                        profileHeader.bind(UserSession.getInstance());
                    }
                }
                break;

            // These types carry a user id; the header is rebound only when it matches the current
            // user's id.
            case 65:
            case 66:
                if(event.payload instanceof Long){
                    Long userId = (Long)event.payload;
                    if(userId == UserSession.getUserId()){
                        profileHeader.bind(UserSession.getInstance());
                    }
                }
                break;
            // These types rebind the header for any Long payload, whatever its value.
            case 67:
            case 68:
                if(event.payload instanceof Long){
                    profileHeader.bind(UserSession.getInstance());
                }
                break;
        }
    }


    @SuppressLint("InlinedApi")
    void startEditing(){
        // Acting only while the bar is hidden keeps repeated calls from replaying the animation or
        // re-enabling selection.
        if(deleteBar.getVisibility() == View.GONE) {
            editButton.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
            // The framework fast_out_linear_in interpolator is applied only above KITKAT_WATCH,
            // which is why InlinedApi is suppressed; older devices keep the animation's own
            // interpolator.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                anim.setInterpolator(this, android.R.interpolator.fast_out_linear_in);
            }
            deleteBar.setAnimation(anim);
            deleteBar.setVisibility(View.VISIBLE);
            // Giving the bar a click listener makes it clickable, so taps on it stop there instead
            // of reaching the views beneath.
            deleteBar.setOnClickListener(new NoopClickListener(this));
            pagerAdapter.setRecipesSelectable(true);
            // Paging by swipe stays off while recipes are selectable; stopEditing turns it back
            // on.
            indexPager.setSwipeEnabled(false);
        }
    }


    @SuppressLint("InlinedApi")
    void stopEditing() {
        // Mirror of startEditing: acts only while the bar is visible, and restores the edit
        // button, adapter selection and swiping.
        if(deleteBar.getVisibility() == View.VISIBLE) {
            editButton.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                anim.setInterpolator(this, android.R.interpolator.fast_out_linear_in);
            }
            deleteBar.setAnimation(anim);
            deleteBar.setVisibility(View.GONE);
            pagerAdapter.setRecipesSelectable(false);
            indexPager.setSwipeEnabled(true);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_me);

        rootLayout =(ViewGroup) findViewById(R.id.layout_root);
        toolbar = setupToolbar("Me");
        toolbar.setTitle(R.string.Me);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.pagerslidingtab);
        indexPager = (IndexViewPager)findViewById(R.id.index_viewpager);

        pagerAdapter = new MePagerAdapter(this);
        indexPager.setAdapter(pagerAdapter);

        tabStrip = setupTabStrip(indexPager);

        deleteBar = (ViewGroup)findViewById(R.id.layout_delete);
        bindDeleteBarButtons(deleteBar);
        // Starting hidden lets the first startEditing pass its GONE check.
        deleteBar.setVisibility(View.GONE);

        editButton = (ImageButton)findViewById(R.id.btn_delete);
        editButton.setOnClickListener(new MeEditClickListener(this));
        // The edit button, looked up by btn_delete, also starts hidden; stopEditing is where this
        // class shows it again.
        editButton.setVisibility(View.GONE);

        // The header holder is read from the tag of the view that UserInfoHolder.fromGroup returns
        // for the root layout.
        profileHeader = (UserInfoHolder)UserInfoHolder.fromGroup(rootLayout).getTag();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;

            // The edit action opens the profile screen and then still reaches the superclass call.
            case R.id.action_edit:
                Navigator.openProfile(this);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The header is bound from the session as it is now, before ensureUser is requested with a
        // MeLoadCallback.
        profileHeader.bind(UserSession.getInstance());
        UserApi.ensureUser(new MeLoadCallback(this));
    }
}
