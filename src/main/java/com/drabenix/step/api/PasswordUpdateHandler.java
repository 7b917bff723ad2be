package com.drabenix.step.api;

/**
 * On a successful password update, clears the password stored in UserSession, then forwards every
 * result to the delegate, if one is set.
 */
final class PasswordUpdateHandler extends ApiResponseHandler
{
    final ApiResponseHandler delegate;
    
    PasswordUpdateHandler(ApiResponseHandler delegate)
    {
        super();
        this.delegate = delegate;
    }
    
    @Override
    protected void onResult(int statusCode, Throwable error, Object response)
    {
        if (error == null) {
            UserSession.setUserPassword(null);
        }
        if (delegate != null) {
            delegate.onResult(statusCode, error, response);
        }
    }
}
