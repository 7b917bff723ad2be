/*
 * Subclasses receive every outcome through onResult, with error null on success; the type of
 * response depends on which callback fired, a String, JSONObject or JSONArray, so each subclass
 * casts to the type it expects.
 */
package com.drabenix.step.api;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

// Funnels every success and failure callback into a single onResult
public abstract class ApiResponseHandler extends JsonHttpResponseHandler
{
    /**
     * Implementations usually wrap another handler and call this same method on it to pass the
     * result on.
     */
    protected abstract void onResult(int statusCode, Throwable error, Object response);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onResult(statusCode, null, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        onResult(statusCode, error, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errors) {
        onResult(statusCode, error, errors);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errors) {
        onResult(statusCode, error, errors);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        onResult(statusCode, null, response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        onResult(statusCode, null, response);
    }

}
