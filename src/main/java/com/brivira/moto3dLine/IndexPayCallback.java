/*
 * Handles the result of the menu's automatic login. On success it marks the owner as logged in,
 * shows the name and points, and requests the prop list, which is answered through
 * owner.propListCallback.
 */
package com.brivira.moto3dLine;

import android.widget.Toast;

import com.app.client.GameClient;
import com.game.protocol.NetRequests;
import com.game.protocol.ResultCallback;

/**
 * The answer to the automatic login: once in (0, or 5 with an update on offer), the menu shows the
 * player and asks for the prop list; a refusal is shown as it came.
 */
final class IndexPayCallback implements ResultCallback {
	final index owner;

	IndexPayCallback(index owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, String msg) {
		if (code == 0 || code == 5) {
			this.owner.hasLoggedIn = true;
			this.owner.userNameText.setText(GameClient.getInstance().getUserInfo().userName);
			this.owner.moneyText.setText(GameClient.getInstance().getUserInfo().score + GameData.pointsLabel);
			NetRequests.requestPropInit(this.owner.propListCallback);
		} else if (code == 1) {
			Toast.makeText(this.owner, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
