/*
 * Shows the about layout and registers the screen with MyApplication. Both the on-screen back
 * button and the hardware back key go through goBack.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivira.moto3d.newsingle.MyApplication;
import com.ytt.game.moto3d.R;

/**
 * The about page; back returns to the page recorded in GameData.activityType.
 */
public class about extends Activity {

	protected final void goBack() {
		GameData.openPage(this);
	}

	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.about);
		MyApplication.getInstance().addActivity(this);
		findViewById(R.id.login_back).setOnClickListener(new BackButtonListener(this));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default back handling, so the page is left only through
		// GameData.openPage.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
