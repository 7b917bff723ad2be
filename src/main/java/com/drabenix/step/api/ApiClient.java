package com.drabenix.step.api;

import com.a.a.a.a_2;
import com.a.a.a.ae;
import com.a.a.a.ai;
import com.a.a.a.al;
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
    public static ae httpClient = new ae(Navigator.getAppContext());

    public static a_2 post(String url, ai params, ApiResponseHandler handler)
    {
        a_2 client = new a_2();
        client.a(httpClient);
        client.a(executor);
        // url is a path appended to the fixed base, so it must begin with "/".
        client.b("https://backend.example" + url, addAuthParams(params), handler);
        return client;
    }

    public static a_2 put(String url, ai params, ApiResponseHandler handler)
    {
        a_2 client = new a_2();
        client.a(httpClient);
        client.a(executor);
        client.a("https://backend.example" + url, addAuthParams(params), handler);
        return client;
    }

    public static a_2 get(String url, ai params, ApiResponseHandler handler)
    {
        a_2 client = new a_2();
        client.a(httpClient);
        client.a(executor);
        // The cast to al selects a different a(...) overload from the one put uses.
        client.a("https://backend.example" + url, addAuthParams(params), (al) handler);
        return client;
    }

    // Attaches the stored auth token, if any, to the request parameters
    public static ai addAuthParams(ai params)
    {
        // Null params are allowed; a new ai is created to carry the token.
        if (params == null) {
            params = new ai();
        }
        String authToken = UserSession.getAuthToken();
        // With no stored token the request goes out without auth_token.
        if (authToken != null) {
            params.a("auth_token", authToken);
        }
        params.a(true);
        return params;
    }

}
