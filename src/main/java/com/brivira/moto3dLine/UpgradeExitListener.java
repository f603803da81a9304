/*
 * Bound to the compulsory update dialog. It ignores the dialog and the button and calls exit on
 * the shared MyApplication, the object every screen joins through addActivity.
 */
package com.brivira.moto3dLine;

import android.content.DialogInterface;

import com.brivira.moto3d.newsingle.MyApplication;

/**
 * Declining a compulsory update closes the game.
 */
final class UpgradeExitListener implements DialogInterface.OnClickListener {
	final login owner;

	UpgradeExitListener(login owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MyApplication.getInstance().exit();
	}
}
