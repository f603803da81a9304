package com.brivira.moto3d.newsingle;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class CmgameApplication extends Application
{
    @Override  
    public void onCreate() {
    	// Runs before JPush setup. If the library is missing, UnsatisfiedLinkError stops the
    	// process from starting.
    	System.loadLibrary("megjb");
        JPushInterface.setDebugMode(true); 	
        JPushInterface.init(this);
    }
}
