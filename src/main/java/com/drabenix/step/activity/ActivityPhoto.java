/*
 * Shows one photo in a SinglePhotoAdapter driven by a PhotoRecyclerHolder. The photo arrives
 * either as JSON in the LotoPhoto extra, parsed at once, or as an id in LotoPhotoId, fetched
 * through PhotoApi with a PhotoLoadCallback. Events from other sources are passed to the adapter,
 * type 145 closes the screen, and the screen also closes whenever the adapter is left without
 * items.
 */
package com.drabenix.step.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.feed.PhotoFeedAdapter;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.photo.PhotoApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPhoto extends ActivityBase {

    ViewGroup rootLayout;
    /**
     * Set in onCreate when the JSON extra parses.
     */
    Photo photo;
    PhotoRecyclerHolder pageController;
    PhotoFeedAdapter photoPageAdapter;

    @Override
    public void onEvent(Event event) {
        if(event.getSource() == this){
            return;
        }

        if(145 == event.type){
            finish();
        }else {
            photoPageAdapter.onEvent(event);
        }

        // Runs after every forwarded event, so an event that removes the only photo closes the
        // screen.
        if(photoPageAdapter.getItemCount() < 1){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_photo);
        rootLayout = (ViewGroup) findViewById(R.id.layout_root);
        Toolbar toolbar = setupToolbar("Photo");
        toolbar.setTitle(R.string.Photo);

        photoPageAdapter = new SinglePhotoAdapter(this);
        pageController = new PhotoRecyclerHolder(this, rootLayout, photoPageAdapter);
        Intent oldIntent = getIntent();
        // 0 is the default when the extra is missing, so an id of 0 counts as no id.
        long photoId = oldIntent.getLongExtra("LotoPhotoId", 0);
        String photoString = oldIntent.getStringExtra("LotoPhoto");


        // JSON takes precedence, so when both extras are present the id is not used. Unparsable
        // JSON finishes the screen, as does having neither extra.
        if(photoString != null) {
            try {
                photo = new Photo(new JSONObject(photoString));
                photoPageAdapter.addItem(0, photo);
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
            }
        }
        else if(photoId != 0){
            PhotoApi.fetch(photoId, new PhotoLoadCallback(this));
        }
        else{
            finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume(){
        super.onResume();
        // Finishes if the adapter is empty at resume, unless the photo is still being fetched by
        // id. Otherwise reloads what is shown.
        if(photo != null && photoPageAdapter.getItemCount() < 1){
            finish();
        } else {
            photoPageAdapter.notifyDataSetChanged();
        }
    }


}
