package com.drabenix.step.api;

final class SessionCheckHandler extends ApiResponseHandler
{
    final ApiResponseHandler delegate;
    
    SessionCheckHandler(ApiResponseHandler delegate)
    {
        super();
        this.delegate = delegate;
    }
    
    @Override
    protected void onResult(int statusCode, Throwable error, Object response)
    {
        // A null token here means UserInfoHandler cleared a rejected session, so the app starts
        // over with a new registration.
        if (UserSession.getAuthToken() == null) {
            UserApi.register(delegate);
        } else if (delegate != null) {
            delegate.onResult(statusCode, error, response);
        }
    }
}
