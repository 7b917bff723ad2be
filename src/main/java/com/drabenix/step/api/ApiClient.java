package com.drabenix.step.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.drabenix.step.activity.Navigator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiClient
{
    /**
     * One cached pool for all requests: idle threads are reused and new ones are added with no
     * upper bound.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Built when the class loads, so ApiClient must not be touched before StepApplication.onCreate
     * sets Navigator.appContext.
     */
    public static PersistentCookieStore cookieStore = new PersistentCookieStore(Navigator.getAppContext());

    /**
     * The backend's base URL, read on every request: the system property step.backend, by default
     * the production server.
     */
    static String baseUrl()
    {
        return System.getProperty("step.backend", "https://backend.example");
    }

    public static AsyncHttpClient post(String url, RequestParams params, ApiResponseHandler handler)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(cookieStore);
        client.setThreadPool(executor);
        // url is a path appended to the fixed base, so it must begin with "/".
        client.post(baseUrl() + url, addAuthParams(params), handler);
        return client;
    }

    public static AsyncHttpClient delete(String url, RequestParams params, ApiResponseHandler handler)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(cookieStore);
        client.setThreadPool(executor);
        client.delete(baseUrl() + url, addAuthParams(params), handler);
        return client;
    }

    public static AsyncHttpClient get(String url, RequestParams params, ApiResponseHandler handler)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(cookieStore);
        client.setThreadPool(executor);
        // get takes a ResponseHandlerInterface; delete takes an AsyncHttpResponseHandler.
        client.get(baseUrl() + url, addAuthParams(params), (ResponseHandlerInterface) handler);
        return client;
    }

    // Attaches the stored auth token, if any, to the request parameters
    public static RequestParams addAuthParams(RequestParams params)
    {
        // Null params are allowed; a new RequestParams is created to carry the token.
        if (params == null) {
            params = new RequestParams();
        }
        String authToken = UserSession.getAuthToken();
        // With no stored token the request goes out without auth_token.
        if (authToken != null) {
            params.put("auth_token", authToken);
        }
        params.setHttpEntityIsRepeatable(true);
        return params;
    }

}
