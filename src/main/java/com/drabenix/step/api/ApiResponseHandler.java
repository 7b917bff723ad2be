package com.drabenix.step.api;

import a.a.a.a.e_2;

import com.a.a.a.r;

import org.json.JSONArray;
import org.json.JSONObject;

// Funnels every success and failure callback into a single onResult
public abstract class ApiResponseHandler extends r
{
    /**
     * error is null on success. response is a String, JSONArray or JSONObject depending on which
     * callback fired. On failure it holds the error body, if any.
     */
    protected abstract void onResult(int statusCode, Throwable error, Object response);

    /**
     * Headers are dropped by every callback.
     */
    @Override
    public void a(int statusCode, e_2[] headers, String responseString) {
        onResult(statusCode, null, responseString);
    }

    @Override
    public void a(int statusCode, e_2[] headers, String response, Throwable error) {
        onResult(statusCode, error, response);
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable error, JSONArray errors) {
        onResult(statusCode, error, errors);
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable error, JSONObject errors) {
        onResult(statusCode, error, errors);
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONArray response) {
        onResult(statusCode, null, response);
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        onResult(statusCode, null, response);
    }

}
