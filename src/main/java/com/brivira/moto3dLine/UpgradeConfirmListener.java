/*
 * Holds the download address given when the dialog is built. Its button starts an ACTION_VIEW
 * intent for that address from the login screen, letting the system choose the app that opens it.
 */
package com.brivira.moto3dLine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the download page of the newer client.
 */
final class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	final login owner;
	private final String url;

	UpgradeConfirmListener(login owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
	}
}
