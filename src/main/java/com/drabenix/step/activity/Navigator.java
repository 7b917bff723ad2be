/*
 * Static helpers that start the app's screens with their intent extras, plus a shared app context,
 * window alpha and a background check. Each open method builds an explicit intent for one activity
 * class and starts it from the given context. Photos and users travel as their toString text,
 * recipes and grabs as raw JSON strings. appContext must be assigned before getAppFilesDir or
 * getAppContext is used.
 */
package com.drabenix.step.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.drabenix.step.api.UserSession;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.photo.UserProfile;

import java.io.File;
import java.util.List;

public class Navigator {
    /**
     * Assigned outside this class; until it is set, getAppContext returns null and getAppFilesDir
     * throws NullPointerException.
     */
    public static Context appContext;

    public static File getAppFilesDir() {
        return appContext.getFilesDir();
    }

    /**
     * 设置窗口透明度
     */
    public static void setWindowAlpha(Context context, float alpha) {
        // Only an activity owns a window, so other contexts are ignored; alpha runs from 0, fully
        // transparent, to 1, fully opaque.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
            wl.alpha = alpha;
            activity.getWindow().setAttributes(wl);
        }
    }

    public static void openPhoto(Context context, long photoId)
    {
        Intent intent = new Intent();
        intent.setClass(context, ActivityPhoto.class);
        // Only the id is sent, under LotoPhotoId; openPhotoFromPost instead sends the whole photo
        // under LotoPhoto.
        intent.putExtra("LotoPhotoId", photoId);
        context.startActivity(intent);
    }

    public static void openUserProfile(Context context, long userId, String username) {
        Intent intent = new Intent();
        // 如果是自己，则打开ActivityMe
        if(userId == UserSession.getUserId()) {
            // The own-profile screen gets no id or username extras.
            intent.setClass(context, ActivityMe.class);
        }
        else
        {
            intent.setClass(context, ActivityUser.class);
            intent.putExtra("userid", userId);
            intent.putExtra("username", username);
        }
        context.startActivity(intent);
    }

    public static void openFriendShip(Context context , long userId , boolean isFollowing){
        Intent intent = new Intent();
        intent.setClass(context, ActivityFriendShip.class);
        intent.putExtra("userid", userId);
        intent.putExtra("following", isFollowing);
        context.startActivity(intent);
    }

    public static void openArtist(Context context, UserProfile user) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityArtist.class);
        // The user travels as its toString text under LotoUser, so the receiving screen reads a
        // string rather than an object.
        intent.putExtra("LotoUser", user.toString());
        context.startActivity(intent);
    }

    public static void openComment(Context context, Photo photo) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityComment.class);
        intent.putExtra("LotoPhoto", photo.toString());
        context.startActivity(intent);
    }

    public static void openEdit(Context context, String path)
    {
        Intent intent = new Intent();
        intent.setClass(context, ActivityEdit.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    public static void openShare(Context context, String path, String path_ori, String json)
    {
        Intent intent = new Intent();
        intent.setClass(context, ActivityShare.class);
        intent.putExtra("path", path);
        intent.putExtra("path_ori", path_ori);
        // recipe is added only when json is non-null, so the share screen finds no recipe extra at
        // all rather than a null one.
        if(json != null)
            intent.putExtra("recipe", json);
        context.startActivity(intent);
    }

    /**
     * APP是否在后台
     */
    public static boolean isAppInBackground(Context context)
    {
        // Looks for the process whose name equals this package. It reports background only when
        // that process's importance equals IMPORTANCE_BACKGROUND, so levels such as foreground or
        // visible count as not in the background.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo info : runningAppProcesses)
        {
            if(info.processName.equals(context.getPackageName()))
            {
                return ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND == info.importance;
            }
        }

        // If no process of this package is listed, the app is treated as being in the foreground.
        return false;
    }

    public static Context getAppContext()
    {
        return appContext;
    }

    public static void openProfile(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityProfile.class);
        context.startActivity(intent);
    }

    public static void openPhotoFromPost(Context context, Photo photo) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityPhoto.class);
        intent.putExtra("LotoPhoto", photo.toString());
        context.startActivity(intent);
    }

    public static void openCrop(Context context, String path) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityCrop.class);
        intent.putExtra("path", path);
        // The crop screen is started normally here, not for a result.
        context.startActivity(intent);
    }

    public static void openNotifications(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityNotification.class);
        context.startActivity(intent);
    }

    public static void openRecipe(Context context, String grab_json)
    {
        Intent intent = new Intent();
        intent.setClass(context, ActivityRecipe.class);
        // The grab is passed as raw JSON text under LotoGrab.
        intent.putExtra("LotoGrab", grab_json);
        context.startActivity(intent);
    }

    public static void openHome(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, ActivityHome.class);
        context.startActivity(intent);
    }

    public static void openFeatured(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, ActivityFeatured.class);
        context.startActivity(intent);
    }
}
