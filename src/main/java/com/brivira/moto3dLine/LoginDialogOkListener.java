/*
 * Dismisses the dialog its button belongs to; the owner is not touched.
 */
package com.brivira.moto3dLine;

import android.content.DialogInterface;

/**
 * Closes the login screen's message.
 */
final class LoginDialogOkListener implements DialogInterface.OnClickListener {
	final login owner;

	LoginDialogOkListener(login owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
