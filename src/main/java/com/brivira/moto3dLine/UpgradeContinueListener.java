/*
 * Bound to the optional update dialog; it ignores which button was pressed and calls
 * login.finishLogin on its login screen.
 */
package com.brivira.moto3dLine;

import android.content.DialogInterface;

/**
 * Skips an optional update and goes on as after any login.
 */
final class UpgradeContinueListener implements DialogInterface.OnClickListener {
	final login owner;

	UpgradeContinueListener(login owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		login.finishLogin(this.owner);
	}
}
