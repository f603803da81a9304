/*
 * Passes the login server's result to the login screen. Success finishes the login and a refusal
 * shows the message. Code 5 closes the waiting dialog, shows the update prompt and records that
 * the prompt was shown.
 */
package com.brivira.moto3dLine;

import com.game.data.GameDataManager;
import com.game.data.UpdateInfo;
import com.game.protocol.ResultCallback;

/**
 * The login reply: 0 logged in, 1 refused with the server's text, 5 logged in with a newer client
 * on offer (a value above MIN_VERSION makes the update compulsory).
 */
final class LoginPayCallback implements ResultCallback {
	final login owner;

	LoginPayCallback(login owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String msg) {
		if (code == 0) {
			login.finishLogin(this.owner);
		} else if (code == 1) {
			this.owner.showNetworkError(msg);
		} else if (code == 5) {
			UpdateInfo update = GameDataManager.getInstance().getUpdateInfo();
			this.owner.loadingDialog.dismiss();
			this.owner.showUpgradeDialog(update.canUpdate > UpdateInfo.MIN_VERSION, update.memo, update.url);
			login.markUpgradeShown(this.owner, true);
		}
	}
}
