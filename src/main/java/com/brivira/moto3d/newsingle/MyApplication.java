/*
 * The application object. It records itself as a static instance when the system creates it, keeps
 * a list of Activities that callers register so that exit can close them all, and starts the JPush
 * service in onCreate.
 */
package com.brivira.moto3d.newsingle;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;

public class MyApplication extends Application
{
    private static MyApplication instance;
    private final ArrayList<Activity> activities = new ArrayList<Activity>();

    public MyApplication() {
        // Set in the constructor, so getInstance() returns it from the moment the system creates
        // the application.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes every activity added so far. */
    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared after finishing, so a later exit does not finish the same Activities again.
        activities.clear();
    }

    @Override  
    public void onCreate() {
    	// Runs before JPush setup. If the library is missing, UnsatisfiedLinkError stops the
    	// process from starting.
    	System.loadLibrary("megjb");
        JPushInterface.setDebugMode(true); 	
        JPushInterface.init(this);
    }
}
