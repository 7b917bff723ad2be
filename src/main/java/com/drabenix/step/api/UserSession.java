package com.drabenix.step.api;

import com.drabenix.step.db.GrabDao;
import com.drabenix.step.photo.UserProfile;
import com.drabenix.step.util.PrefsStore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Singleton session profile whose identity values live in PrefsStore: the static getters and
 * setters read and write the stored auth token, user id, username and password, and the id and
 * username setters also update the singleton's inherited fields. The parse overrides stamp
 * lastUpdated with the time of each parse. Liked photo ids are held only in memory, while pending
 * grab rows and the grab count come from GrabDao.
 */
public class UserSession extends UserProfile {
    public long lastUpdated;
    
    /**
     * Holds boxed Long photo ids; it is not persisted, so it starts empty in each new instance.
     */
    private Set likedIds = new HashSet();

    public GrabDao database = new GrabDao();
    
    private static UserSession instance = null;
    
    /**
     * Seeds the inherited id and username from the stored values, so the profile matches
     * PrefsStore before any parse.
     */
    private UserSession()
    {
        id = getUserId();
        username = getUserName();
    }
    
    public static UserSession getInstance()
    {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public static void setUserId(long userId)
    {
        PrefsStore.getInstance().putLong("user_id", userId);
        getInstance().id = userId;
    }
    
    public static void setAuthToken(String authToken)
    {
        // Unlike setUserId and setUserName, this and setUserPassword touch only PrefsStore, not
        // the instance.
        PrefsStore.getInstance().putString("auth_token", authToken);
    }

    public static String getAuthToken()
    {
        return PrefsStore.getInstance().getString("auth_token", null);
    }
    
    public static void setUserName(String username)
    {
        PrefsStore.getInstance().putString("user_name", username);
        getInstance().username = username;
    }
    
    public static long getUserId()
    {
        return PrefsStore.getInstance().getLong("user_id", 0L);
    }
    
    public static void setUserPassword(String password)
    {
        PrefsStore.getInstance().putString("user_password", password);
    }
    
    public static String getUserName()
    {
        return PrefsStore.getInstance().getString("user_name", null);
    }
    
    public static String getUserPassword()
    {
        return PrefsStore.getInstance().getString("user_password", null);
    }
    
    @Override
    public void parseUserData(JSONObject object)
    {
        super.parseUserData(object);
        lastUpdated = System.currentTimeMillis();
    }
    
    @Override
    public void parse(JSONObject object, boolean forceUpdate)
    {
        super.parse(object, forceUpdate);
        lastUpdated = System.currentTimeMillis();
    }

    public boolean isLiked(long photoId)
    {
        return likedIds.contains(photoId);
    }

    public void unmarkLiked(long photoId)
    {
        likedIds.remove(photoId);
    }

    public void markLiked(long photoId)
    {
        likedIds.add(photoId);
    }

    public boolean hasPendingRequests(long photoId)
    {
        List rows = database.findByPhotoId(photoId);
        return ((rows != null) && (rows.size() > 0));
    }
    
    public long getGrabCount()
    {
        return database.count();
    }

}
