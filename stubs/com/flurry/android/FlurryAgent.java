// Stand-in for FlurryAgent of the Flurry analytics SDK (com.flurry.android), which is not served
// here. It records nothing and sends nothing.
package com.flurry.android;

import android.content.Context;

/**
 * Analytics calls that do nothing.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
