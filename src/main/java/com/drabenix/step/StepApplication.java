/*
 * Stores the Application instance in Navigator.appContext at startup, so code without its own
 * Context can reach one.
 */
package com.drabenix.step;

import android.app.Application;

import com.drabenix.step.activity.Navigator;

public class StepApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        Navigator.appContext = this;
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }
}
