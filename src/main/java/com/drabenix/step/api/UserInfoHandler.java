package com.drabenix.step.api;

import com.drabenix.step.util.JsonUtils;
import com.drabenix.step.util.StringUtils;

import org.json.JSONObject;

/**
 * Applies a user-fetch response to UserSession before passing it on. A JSON object whose message
 * is neither rejection text is parsed into the session profile and its username saved; a rejection
 * message, or a non-object reply with status 406, clears the stored token, name, id and password.
 * The delegate then gets the arguments unchanged.
 */
final class UserInfoHandler extends ApiResponseHandler
{
    final ApiResponseHandler delegate;
    
    UserInfoHandler(ApiResponseHandler delegate)
    {
        super();
        this.delegate = delegate;
    }
    
    @Override
    protected void onResult(int statusCode, Throwable error, Object response)
    {
        if (response instanceof JSONObject) {
            String message = JsonUtils.optString((JSONObject) response, "message");
            if (!StringUtils.equals(message, "Invalid auth token") &&
                !StringUtils.equals(message, "User not found")) {
                UserSession.getInstance().parse((JSONObject) response, true);
                if (UserSession.getInstance().username != null) {
                    UserSession.setUserName(UserSession.getInstance().username);
                }
            } else {
                // Setting the id to 0 makes ensureUser treat the session as missing next time.
                UserSession.setAuthToken(null);
                UserSession.setUserName(null);
                UserSession.setUserId(0L);
                UserSession.setUserPassword(null);
            }
        } else {
            if (statusCode == 406) {
                UserSession.setAuthToken(null);
                UserSession.setUserName(null);
                UserSession.setUserId(0L);
                UserSession.setUserPassword(null);
            }
        }
        if (delegate != null) {
            delegate.onResult(statusCode, error, response);
        }
    }
}
