/*
 * Follows account registration: on success it fetches the session user and hands delegate to that
 * fetch; on failure it forwards the error straight to delegate, if one is set.
 */
package com.drabenix.step.api;

final class FetchUserHandler extends ApiResponseHandler
{
    final ApiResponseHandler delegate;

    FetchUserHandler(ApiResponseHandler delegate)
    {
        super();
        this.delegate = delegate;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object response)
    {
        if (error == null) {
            UserApi.fetchSessionUser(UserSession.getUserId(), delegate);
        } else if (delegate != null) {
            delegate.onResult(statusCode, error, response);
        }
    }
}
