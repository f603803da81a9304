package com.brivira.moto3dLine;

import android.content.Intent;
import android.view.View;

import com.brivira.moto3d.newsingle.MenuRenderer;
import com.brivira.moto3d.newsingle.Moto3DTeachActivity;
import com.ytt.game.moto3d.R;

/**
 * 这个类是帮助界面的跳转
 */
final class HelpClickListener implements View.OnClickListener {

	final help helpScreen;
	Intent navIntent;
	
	HelpClickListener(help helpScreen) {
		super();
		this.helpScreen = helpScreen;

		navIntent = new Intent();
	}

	@Override
	public final void onClick( final View view) {

		switch (view.getId()) {
		case R.id.login_back:
			helpScreen.goBack();
			break;
		// The help screen finishes first. teachMode and singKey are set before startActivity so the
		// teaching screen reads the new values.
		case R.id.tech:
			helpScreen.finish();
			final Intent it = new Intent();
			it.setClass(helpScreen, Moto3DTeachActivity.class);
			MenuRenderer.teachMode = "tech";
			GameData.singKey = "online";
			helpScreen.startActivity(it);
			break;
		// Clicks on any other view are ignored.
		default:
			break;
		}

	}
	
}
