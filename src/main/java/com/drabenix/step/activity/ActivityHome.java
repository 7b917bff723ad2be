/*
 * Runs the home screen: a tabbed ViewPager of HomePagerAdapter pages, a left drawer with its
 * DrawerMenu, a search panel opened from the options menu, and a floating menu button that reveals
 * camera and library buttons. onCreate builds these pieces, and onPostCreate and
 * onConfigurationChanged keep the drawer toggle in step with the drawer. Events from other sources
 * flow into the pager adapter and the drawer menu. onBackPressed reads fabMenuOpen and searchPanel
 * to close overlays, and results for request codes 1 and 2 hand an image path to the crop screen
 * through Navigator.
 */
package com.drabenix.step.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.drabenix.step.R;
import com.drabenix.step.drawer.DrawerMenu;
import com.drabenix.step.event.Event;
import com.drabenix.step.feed.SearchBarController;
import com.drabenix.step.api.UserApi;
import com.drabenix.step.gcm.GcmHelper;
import com.drabenix.step.util.CacheFileUtil;
import com.drabenix.step.util.PrefsStore;
import com.drabenix.step.view.PagerSlidingTabStrip;

import java.io.File;

public class ActivityHome extends ActivityBase {

    HomePagerAdapter pagerAdapter;
    ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;
    DrawerMenu drawerMenu;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    ImageButton menuButton;
    ImageButton cameraButton;
    ImageButton libraryButton;
    /**
     * Non-null from the search action until a back press hides the panel and clears it; each
     * search action replaces it with a new controller.
     */
    SearchBarController searchPanel;
    boolean userLoaded = false;
    /**
     * Set true by showFabMenu and false by hideMenu; onBackPressed uses it to decide whether a
     * press should fold the floating menu instead of leaving.
     */
    boolean fabMenuOpen = false;

    private void initMenuButtons(){
        menuButton = (ImageButton)findViewById(R.id.btn_menu);
        menuButton.setOnClickListener(new HomeMenuClickListener(this));

        cameraButton = (ImageButton)findViewById(R.id.btn_camera);
        cameraButton.setOnClickListener(new HomeCameraClickListener(this));

        libraryButton = (ImageButton)findViewById(R.id.btn_library);
        libraryButton.setOnClickListener(new HomeLibraryClickListener(this));
    }



    final void showFabMenu(){
        float pivotX = 0.5f;
        float pivotY = 0.5f;

        View centerView = menuButton;
        centerView.requestFocus();
        // Vertical midpoint of the menu button in parent coordinates; the slide offset of each
        // revealed button is measured from here.
        float my = (centerView.getTop() +  centerView.getBottom()) / 2;
        // Distance from the menu button's center to the library button's center, in multiples of
        // the library button's own height, because the animation uses RELATIVE_TO_SELF. For
        // example, a menu center of 500 and a library button with top 300 and bottom 400 (center
        // 350, height 100) give (500 - 350) / 100 = 1.5, so the button starts 1.5 heights lower
        // and slides up into place.
        float cy = (my  - (libraryButton.getTop() + libraryButton.getBottom()) / 2)/ libraryButton.getHeight();

        TranslateAnimation translateAnimationLibrary = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, cy, Animation.RELATIVE_TO_SELF, 0f
        );
        translateAnimationLibrary.setDuration(200);
        // The library slide starts 100 ms late and runs 200 ms, so it ends at 300 ms together with
        // the camera slide and the menu rotation.
        translateAnimationLibrary.setStartOffset(100);

        libraryButton.setAnimation(translateAnimationLibrary);
        libraryButton.setVisibility(View.VISIBLE);

        cy = (my  - (cameraButton.getTop() + cameraButton.getBottom()) / 2)/ cameraButton.getHeight();

        TranslateAnimation translateAnimationPost = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, cy, Animation.RELATIVE_TO_SELF, 0f
        );
        translateAnimationPost.setDuration(300);
        cameraButton.setAnimation(translateAnimationPost);
        cameraButton.setVisibility(View.VISIBLE);

        RotateAnimation rotateAnimation = new RotateAnimation(
                -45f, 0, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        rotateAnimation.setDuration(300);
        menuButton.setAnimation(rotateAnimation);
        // The resting rotation becomes 45 degrees and the -45 to 0 animation is applied on top of
        // it, so the button appears to turn smoothly from 0 to 45 degrees.
        menuButton.setRotation(45);

        fabMenuOpen = true;

    }

    final void hideMenu(){
        float px = 0.5f;
        float py = 0.5f;

        View v = menuButton;
        v.requestFocus();
        float my = (v.getTop() +  v.getBottom()) / 2;
        // Same center-to-center ratio as in showFabMenu, but used as the end offset, so the camera
        // button slides from its place into the menu button's center as it is hidden.
        float cy = (my  - (cameraButton.getTop() + cameraButton.getBottom()) / 2)/ cameraButton.getHeight();
        TranslateAnimation translateAnimationPost = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, cy
        );
        translateAnimationPost.setDuration(300);
        cameraButton.setAnimation(translateAnimationPost);
        cameraButton.setVisibility(View.GONE);

        cy = (my  - (libraryButton.getTop() + libraryButton.getBottom()) / 2)/ libraryButton.getHeight();

        TranslateAnimation translateAnimationLibrary = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, cy
        );
        // The library slide runs 200 ms with no start offset, so it ends before the 300 ms camera
        // slide and rotation.
        translateAnimationLibrary.setDuration(200);

        libraryButton.setAnimation(translateAnimationLibrary);
        libraryButton.setVisibility(View.GONE);

        RotateAnimation rotateAnimation = new RotateAnimation(
                45f, 0f, Animation.RELATIVE_TO_SELF, px,
                Animation.RELATIVE_TO_SELF, py);
        rotateAnimation.setDuration(300);
        menuButton.setAnimation(rotateAnimation);
        // The resting rotation returns to 0 while the 45 to 0 animation runs on top, so the button
        // appears to turn back from 45 degrees.
        menuButton.setRotation(0);

        fabMenuOpen = false;

    }

    @Override
    public void onEvent(Event event) {
        if(event.getSource() == this){
            return;
        }

        pagerAdapter.onEvent(event);
        drawerMenu.onEvent(event);

        // After forwarding, an event of type 145 also moves the pager back to its first page.
        if(145 == event.type) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Runs on every onResume until userLoaded is true.
     */
    protected void ensureUserLoaded() {
        if(userLoaded)return;
        UserApi.ensureUser(new HomeLoadCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultIntent) {
        switch(requestCode)
        {
            // Request 1 reads its image from the cache file capture.jpg rather than from the
            // result intent; nothing happens when the result is not OK or the file is missing.
            case 1:
                if (resultCode == RESULT_OK) {
                    File file = CacheFileUtil.getCacheFile("capture.jpg");
                    if(file.exists()){
                        Navigator.openCrop(this, file.getAbsolutePath());
                    }
                }
                break;
            // Request 2 takes a Uri from the result intent and resolves it to a file path; a null
            // Uri or a null path leaves the screen as it is. Other request codes are ignored.
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri uri = resultIntent.getData();
                    if(uri != null){
                        String path = CacheFileUtil.getPathFromUri(this, uri);
                        if(path != null) {
                            Navigator.openCrop(this, path);
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes any open overlay; the activity only goes back when nothing was closed.
        boolean closed = false;
        // Each overlay is checked on its own, so one press can close the floating menu, the search
        // panel and the drawer together.
        if(fabMenuOpen){
            hideMenu();
            closed = true;
        }

        if(searchPanel != null){
            searchPanel.hide();
            searchPanel = null;
            closed = true;
        }

        if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
            drawerLayout.closeDrawer(Gravity.LEFT);
            closed = true;
        }

        if(!closed){
            super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GcmHelper.syncRegistration(this);
        setContentView(R.layout.m_activity_home);
        Toolbar toolbar = setupToolbar("Home");
        toolbar.setTitle(R.string.Home);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle needs the toolbar created above, so setupToolbar must run first; it is then
        // installed as the drawer's listener.
        drawerToggle = new HomeDrawerToggle(
                this, drawerLayout,
                toolbar, R.string.open, R.string.close);

        drawerLayout.setDrawerListener(drawerToggle);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new HomePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = setupTabStrip(viewPager);


        View v = drawerLayout.findViewById(R.id.layout_me_setting);
        drawerMenu = new DrawerMenu(drawerLayout, v);


        // The flag is written before the tips are shown, so they appear only on the first creation
        // with an unset flag.
        if(!PrefsStore.getInstance().getBoolean("hasShowGuide", false)){
            PrefsStore.getInstance().putBoolean("hasShowGuide", true);
            showTips(drawerLayout);
        }

        showSplash(drawerLayout, 1000L);

        initMenuButtons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // Each search selection inflates a fresh panel; the call still falls through to
                // the superclass below.
                View panel = View.inflate(this, R.layout.m_layout_search, null);
                searchPanel = new SearchBarController(panel);
                searchPanel.show(drawerLayout);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after creation makes the toggle icon match whether the drawer is open or closed.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        drawerMenu.refresh();
        ensureUserLoaded();

    }
}
