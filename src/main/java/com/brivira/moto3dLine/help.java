/*
 * Help screen activity that shows a background image and two image buttons, both handled by one
 * HelpClickListener. The Back key goes to GameData.openPage instead of the default finish. On
 * creation it registers itself with MyApplication, keeps the screen on and sets the heap
 * utilization target. On destruction it releases the background drawable through changeAcc and
 * requests a garbage collection.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivira.moto3d.newsingle.MyApplication;
import com.ytt.game.moto3d.R;

import dalvik.system.VMRuntime;

public class help extends Activity 
{             	 
   ImageView techButton;
   LinearLayout backgroundLayout;
   /**
    * The listener is created in the constructor, so one instance serves both the back image and
    * the tech button.
    */
   View.OnClickListener clickListener;

	 public help()
	 {
		 this.clickListener = new HelpClickListener(this);
	 }
	 
	protected final void goBack() 
	{
		GameData.openPage(this);
	}
	     
    protected void onCreate(final Bundle b) 
    {
        super.onCreate(b);
        
        setContentView(R.layout.help);
        MyApplication.getInstance().addActivity(this);
        VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		this.backgroundLayout = (LinearLayout)this.findViewById(R.id.online_record_bg);
		// The background is loaded through changeAcc.loadDrawable and handed back through
		// changeAcc.recycle in onDestroy. The two calls form a pair.
		this.backgroundLayout.setBackgroundDrawable(changeAcc.loadDrawable(this,R.drawable.back_changci));
		this.techButton = (ImageView)this.findViewById(R.id.tech);
		((ImageView)this.findViewById(R.id.login_back)).setOnClickListener(this.clickListener);
		this.techButton.setOnClickListener(this.clickListener);
    }
    
    protected void onResume() 
	{
    	super.onResume();
    }
    
    protected void onPause() 
	{
    	super.onPause();
    }
    
    protected void onDestroy() 
	{
    	super.onDestroy();
		changeAcc.recycle(this.backgroundLayout);
		System.gc();
    }
    
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) 
	{
    	boolean handled = false;
    	
		switch (keyCode)
		{  
			// Back is consumed here, so the activity's default back handling, which would finish
			// it, never runs.
			case KeyEvent.KEYCODE_BACK: 
			{ 
				this.goBack();
				handled = true;
				
				break;
			}
			default:
			{
				handled = super.onKeyDown(keyCode, keyEvent);
				
				break;
			}
		}
		
    	return handled;
    }
    
}
