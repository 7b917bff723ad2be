package com.drabenix.step.api;

import org.json.JSONObject;

/**
 * Handles the grabs response: on success the JSON object goes to GrabSaveTask with the status and
 * delegate; on failure it clears UserApi.grabsInFlight, so fetchGrabs can send again, and forwards
 * the error.
 */
final class GrabsHandler extends ApiResponseHandler
{
    final ApiResponseHandler delegate;
    
    GrabsHandler(ApiResponseHandler delegate)
    {
        super();
        this.delegate = delegate;
    }
    
    @Override
    protected void onResult(int statusCode, Throwable error, Object response)
    {
        if (error == null) {
            JSONObject object = (JSONObject) response;
            new GrabSaveTask(statusCode, object, delegate).execute(new JSONObject[]{object});
        } else {
            UserApi.grabsInFlight = false;
            if (delegate != null) {
                delegate.onResult(statusCode, error, response);
            }
        }
    }
}
