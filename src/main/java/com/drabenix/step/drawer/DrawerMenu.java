/*
 * Drives the navigation drawer's content. The constructor looks up the views, fills the username
 * and user info block from UserSession, and attaches one listener object per item. refresh
 * re-reads the session, hides the activity badge until UnreadCountListener reports newer activity,
 * and refetches the session user so MenuRefreshHandler can rebind. onEvent rebinds the user info
 * block for selected event types. The listeners reach back into the package-private fields, so
 * drawer, activityCountView and userInfo must be set before any click or callback arrives.
 */
package com.drabenix.step.drawer;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.photo.UserApi;
import com.drabenix.step.util.StringUtils;

public class DrawerMenu implements EventListener {

    DrawerLayout drawer;
    public View rootView;
    TextView usernameView, activityCountView;
    TextView homeItem, galleryItem, activityItem, rateUsItem, tellFriendsItem, restoreItem, settingsItem, supportItem;
    ImageButton editButton;
    View userInfoView;
    /**
     * Holder kept as userInfoView's tag; MenuRefreshHandler and onEvent both rebind through it.
     */
    UserInfoHolder userInfo;

    public DrawerMenu(DrawerLayout drawer, View rootView) {
        this.drawer = drawer;
        this.rootView = rootView;

        // fromGroup creates the holder and stores it as the tag, which the next line reads back;
        // the root view must contain layout_user_info.
        this.userInfoView = UserInfoHolder.fromGroup((ViewGroup) rootView);
        this.userInfo = (UserInfoHolder) userInfoView.getTag();

        usernameView = (TextView) rootView.findViewById(R.id.tv_username);

        editButton = (ImageButton) rootView.findViewById(R.id.btn_edit);

        homeItem = (TextView) rootView.findViewById(R.id.tv_home);
        galleryItem = (TextView) rootView.findViewById(R.id.tv_gallery);
        activityItem = (TextView) rootView.findViewById(R.id.tv_activity);
        activityCountView = (TextView) rootView.findViewById(R.id.tv_activity_num);
        
        rateUsItem = (TextView) rootView.findViewById(R.id.tv_rateus);
        tellFriendsItem = (TextView) rootView.findViewById(R.id.tv_tellfriends);
        restoreItem = (TextView) rootView.findViewById(R.id.tv_restore);
        settingsItem = (TextView) rootView.findViewById(R.id.tv_settings);
        supportItem = (TextView) rootView.findViewById(R.id.tv_support);

        // The username is shown lower-cased, and the UserSession instance itself is the profile
        // handed to bind.
        usernameView.setText(StringUtils.toLowerCase(UserSession.getUserName()));
        userInfo.bind(UserSession.getInstance());

        editButton.setOnClickListener(new EditProfileListener(this)); 

        homeItem.setOnClickListener(new CloseDrawerListener(this));
        galleryItem.setOnClickListener(new OpenGalleryListener(this));        
        activityItem.setOnClickListener(new OpenActivityListener(this));

        rateUsItem.setOnClickListener(new RateUsListener(this));        
        tellFriendsItem.setOnClickListener(new TellFriendsListener(this));

        // Restore and settings are hidden but still get listeners, so making them visible needs no
        // further wiring.
        restoreItem.setVisibility(View.GONE);
        restoreItem.setOnClickListener(new RestoreListener(this));        
        settingsItem.setVisibility(View.GONE);
        settingsItem.setOnClickListener(new SettingsClickListener(this));        
        supportItem.setOnClickListener(new SendFeedbackListener(this));        
    }

    public void refresh(){
        this.usernameView.setText(StringUtils.toLowerCase(UserSession.getUserName()));
        
        // The badge stays hidden unless UnreadCountListener finds activity newer than the last
        // seen time.
        this.activityCountView.setVisibility(View.GONE);
        UserApi.fetchLastActivity(new UnreadCountListener(this));

        // Binds cached session data at once; the fetch below rebinds again when its response
        // arrives.
        this.userInfo.bind(UserSession.getInstance());
        
        long userId = UserSession.getUserId();
        // With an id of 0 no fetch is made and the cached bind above stays.
        if(userId != 0)
            com.drabenix.step.api.UserApi.fetchSessionUser(userId, new MenuRefreshHandler(this));
    }

    @Override
    public void onEvent(Event event) {
        // Events this menu posted itself are ignored.
        if(event.getSource() != this){
            switch (event.type) {
                case 67:
                case 68:
                    // Types 67 and 68 rebind for any Long payload, whichever id it holds.
                    if(event.payload instanceof Long){
                        userInfo.bind(UserSession.getInstance());
                    }
                    break;
                case 17:
                case 18:
                    // Types 17 and 18 rebind only for a Photo whose userId is the session user's.
                    if(event.payload instanceof Photo){
                        Photo photo = (Photo) event.payload;
                        if(photo.userId == UserSession.getUserId()){
                            userInfo.bind(UserSession.getInstance());
                        }
                    }
                    break;
                case 65:
                case 66:
                    // Types 65 and 66 rebind only when the Long payload equals the session user
                    // id; every other type is ignored.
                    if(event.payload instanceof Long && (Long) event.payload == UserSession.getUserId()) {
                        userInfo.bind(UserSession.getInstance());
                    }
                    break;
            }
        }
    }

}
