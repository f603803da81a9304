/*
 * Sends each main-menu click by view id. The single race opens the game over the menu; about, help
 * and login replace the menu; exit goes to the owner's exitGame.
 */
package com.brivira.moto3dLine;

import android.content.Intent;
import android.view.View;

import com.brivira.moto3d.newsingle.Moto3DActivity;
import com.ytt.game.moto3d.R;

/**
 * The main menu's buttons. The single race leaves the menu below the game; about, help and login
 * replace it, since their back buttons open a new menu.
 */
final class IndexClickListener implements View.OnClickListener {
	final index owner;

	IndexClickListener(index owner) {
		this.owner = owner;
	}

	private void open(Class page) {
		this.owner.startActivity(new Intent(this.owner, page));
		// The menu finishes right after the new page starts, so going back from that page needs a
		// new menu.
		this.owner.finish();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.index_danji:
			// The pending count is reset before the single race opens.
			GameData.pendingCount = 0;
			this.owner.startActivity(new Intent(this.owner, Moto3DActivity.class));
			break;
		case R.id.index_foot_guanyu:
			GameData.activityType = 0;
			open(about.class);
			break;
		case R.id.index_foot_bangzhu:
			GameData.activityType = 0;
			open(help.class);
			break;
		// The program has no settings screen of its own; this button leads into the online game.
		case R.id.index_foot_shezhi:
			open(login.class);
			break;
		case R.id.index_foot_tuichu:
			this.owner.exitGame();
			break;
		default:
			break;
		}
	}
}
