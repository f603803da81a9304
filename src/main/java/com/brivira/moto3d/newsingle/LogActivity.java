/*
 * Full-screen splash activity that keeps the screen on, registers itself with MyApplication, loads
 * the logo view and its preference stores, then posts splashTask to splashHandler, both of which
 * are built around this activity. startIndex is how the splash closes and hands over to index.
 * Each launch also resets the sound and music flags in the "Moto3DActivity" preferences to true.
 */
package com.brivira.moto3d.newsingle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivira.moto3dLine.index;
import com.ytt.game.moto3d.R;

/**
 * Splash screen that runs LogSplashRunnable through LogHandler before moving on to index.
 */
public class LogActivity extends Activity{
	
	public static int loadStage = 0;
	public static int loadFlags = 0;
	
	public SharedPreferences defaultPrefs;
	public SharedPreferences datePrefs;
	public ImageView startLogo;
	SharedPreferences moto3dPrefs;
	
	// Closes this screen and opens the index activity
	static void startIndex(LogActivity activity) {
		// Finishing before starting index keeps the splash out of the back stack, so Back from
		// index does not return here.
		activity.finish();
		Intent intent = new Intent();
		intent.setClass(activity, index.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		Window myWindow = this.getWindow();
		myWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		myWindow.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        MyApplication.getInstance().addActivity(this);
        
        setContentView(R.layout.log);
        startLogo = (ImageView) findViewById(R.id.startlogo);
        defaultPrefs = this.getPreferences(MODE_PRIVATE);
        datePrefs = getSharedPreferences("date9", MODE_PRIVATE); 
        // Field initializers run at construction, before onCreate, so splashHandler and splashTask
        // are already non-null when the task is posted here.
        splashHandler.post(splashTask);
        
        moto3dPrefs = getSharedPreferences("Moto3DActivity", MODE_PRIVATE);
        // Each commit writes synchronously, and this runs on every launch, so any earlier choice
        // to turn sound or music off is overwritten.
        moto3dPrefs.edit().putBoolean("soundOn", true).commit();
        moto3dPrefs.edit().putBoolean("musicOn", true).commit();
    }
    
    Handler splashHandler = new LogHandler(this);
	int elapsed = 0;
	
	Runnable splashTask = new LogSplashRunnable(this);
}
