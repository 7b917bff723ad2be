/*
 * Builds requests for the user endpoints and routes each response through a handler that updates
 * UserSession before the caller's delegate hears of it. ensureUser starts a session: with no token
 * or user id it registers a new account named after the device model, otherwise it fetches the
 * stored user and registers anew if that fetch clears the token. Profile and password calls send
 * the stored user id, and the static grabsInFlight flag keeps a second grabs request from being
 * sent while one is outstanding.
 */
package com.drabenix.step.api;

import android.os.Build;

import com.loopj.android.http.RequestParams;
import com.drabenix.step.util.StringUtils;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class UserApi extends com.drabenix.step.photo.UserApi
{
    /**
     * Set by fetchGrabs before its request and cleared by GrabsHandler on error; while true,
     * fetchGrabs returns without sending.
     */
    static boolean grabsInFlight = false;

    /**
     * Sends a GET carrying only the auth token; UserInfoHandler parses the reply into UserSession,
     * or clears the session if the server rejects it, then calls delegate.
     */
    public static void fetchSessionUser(long userId, ApiResponseHandler delegate)
    {
        String url = String.format("/api/v1/users/%d.json", userId);
        RequestParams params = null;
        ApiClient.get(url, params, new UserInfoHandler(delegate));
    }

    public static void ensureUser(ApiResponseHandler delegate)
    {
        String token = UserSession.getAuthToken();
        long userId = UserSession.getUserId();
        // A user id of 0 is the default when none is stored, so either missing value means no
        // usable session.
        if ((token == null) || (userId == 0)) {
            register(delegate);
        } else {
            // SessionCheckHandler runs after UserInfoHandler and registers a new account if this
            // fetch cleared the token.
            UserApi.fetchSessionUser(userId, new SessionCheckHandler(delegate));
        }
    }

    public static void login(String username, String password, ApiResponseHandler delegate)
    {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        String url = "/api/v1/login.json";
        ApiClient.post(url, params, new LoginHandler(delegate));
    }

    /**
     * Picture fields are sent only when non-empty and the size only when not 0, so callers pass
     * empty or 0 to leave them out; the username is lowercased first.
     */
    public static void updateProfile(String pictureFileName, String pictureType, String pictureUrl,
                           long pictureSize, String email, String username, ApiResponseHandler delegate)
    {
        String url;

        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("username", StringUtils.toLowerCase(username));
        params.put("id", UserSession.getUserId());
        if (!StringUtils.isEmpty(pictureUrl)) {
            params.put("profile_picture_thumbnail_url", pictureUrl);
        }
        if (!StringUtils.isEmpty(pictureType)) {
            params.put("profile_picture_content_type", pictureType);
        }
        if (!StringUtils.isEmpty(pictureFileName)) {
            params.put("profile_picture_file_name", pictureFileName);
        }
        if (pictureSize != 0) {
            params.put("profile_picture_file_size", pictureSize);
        }

        url = String.format("/api/v1/users/%d/updateuserinfo.json", UserSession.getUserId());
        ApiClient.post(url, params, new SessionSaveNoFlagCallback(pictureFileName, pictureSize,
            pictureType, pictureUrl, username, email, delegate));
    }

    /**
     * Like updateProfile, but also sets a password: the nested password map carries the new value
     * as both password and password_confirmation, and current_password only when a password is
     * still stored in UserSession.
     */
    public static void completeProfile(String pictureFileName, String pictureType, String pictureUrl,
                           long pictureSize, String email, String username, String password,
                           ApiResponseHandler delegate)
    {
        String url;
        Map map;

        map = new HashMap();
        String currentPassword = UserSession.getUserPassword();
        if (currentPassword != null) {
            map.put("current_password", currentPassword);
        }
        map.put("password", password);
        map.put("password_confirmation", password);

        RequestParams params = new RequestParams();
        params.put("password", map);
        params.put("email", email);
        params.put("username", StringUtils.toLowerCase(username));
        params.put("id", UserSession.getUserId());
        if (!StringUtils.isEmpty(pictureUrl)) {
            params.put("profile_picture_thumbnail_url", pictureUrl);
        }
        if (!StringUtils.isEmpty(pictureType)) {
            params.put("profile_picture_content_type", pictureType);
        }
        if (!StringUtils.isEmpty(pictureFileName)) {
            params.put("profile_picture_file_name", pictureFileName);
        }
        if (pictureSize != 0) {
            params.put("profile_picture_file_size", pictureSize);
        }

        url = String.format("/api/v1/users/%d/completeprofile.json", UserSession.getUserId());
        ApiClient.post(url, params, new SessionSaveCallback(pictureFileName, pictureSize,
            pictureType, pictureUrl, username, email, delegate));
    }

    /**
     * Returns at once while an earlier grabs request is outstanding, without calling delegate.
     */
    public static void fetchGrabs(ApiResponseHandler delegate)
    {
        if (grabsInFlight) {
            return;
        }
        grabsInFlight = true;

        String url = String.format("/api/v1/users/%d/grabs.json", UserSession.getUserId());
        RequestParams params = null;
        ApiClient.get(url, params, new GrabsHandler(delegate));
    }

    public static void updatePassword(String oldPassword, String newPassword, ApiResponseHandler delegate)
    {
        String url;
        Map map;

        map = new HashMap();
        // A password stored in UserSession takes precedence over the oldPassword argument as
        // current_password.
        String currentPassword = UserSession.getUserPassword();
        if (currentPassword != null) {
            map.put("current_password", currentPassword);
        } else {
            map.put("current_password", oldPassword);
        }
        map.put("password", newPassword);
        map.put("password_confirmation", newPassword);

        RequestParams params = new RequestParams();
        params.put("password", map);
        params.put("id", UserSession.getUserId());

        url = String.format("/api/v1/users/%d/updatepassword.json", UserSession.getUserId());
        ApiClient.post(url, params, new PasswordUpdateHandler(delegate));
    }

    /**
     * Registers a new account and, through FetchUserHandler, fetches its profile before delegate
     * is called.
     */
    static void register(ApiResponseHandler delegate)
    {
        FetchUserHandler handler = new FetchUserHandler(delegate);
        registerNewUser(handler);
    }

    // Creates an account named after the device model with a generated password
    private static void registerNewUser(ApiResponseHandler delegate)
    {
        // The suffix is 130 random bits in base 36, for example "LotoStep3k0x9...", so the
        // password can't be guessed.
        String password = "LotoStep" + new BigInteger(130, new SecureRandom()).toString(36);
        // Spaces become underscores and the name is lowercased below, so a model "Model X 1" gives
        // the username "model_x_1".
        String userName = Build.MODEL.trim().replace(" ", "_");
        
        Map map = new HashMap();
        map.put("username", userName.toLowerCase());
        map.put("password", password);
        map.put("password_confirmation", password);

        RequestParams params = new RequestParams();
        // The username is sent both inside the user map and at the top level.
        params.put("user", map);
        params.put("username", userName.toLowerCase());
        
        String url = "/api/v1/registration.json";
        ApiClient.post(url, params, new RegisterHandler(password, delegate));
    }
}
