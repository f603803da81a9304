/*
 * Reads the first saved account record and, if auto login is allowed and flagged and the password
 * is non-empty, makes sure a GameClient exists, points its listener at the menu and logs in. The
 * outcome reaches the menu only through loginCallback.
 */
package com.online.task;

import com.app.client.GameClient;
import com.brivira.moto3dLine.GameData;
import com.brivira.moto3dLine.index;
import com.game.protocol.LoginRequests;

/**
 * Started with the main menu: logs the last saved account in again when it asked for automatic
 * login (record user#pass#savePass#autoLogin#loginType in "uList"), reporting to the menu; not after
 * the player switched account (GameData.autoLoginAllowed cleared by the profile).
 */
public class StartupTask {

	public StartupTask(index menu) {
		String saved = menu.getSharedPreferences("Moto3DActivity", 0).getString("uList", "");
		// Appending five '#' and splitting with limit -1 keeps trailing empty fields, so there are
		// always at least six and record[1] and record[3] exist. An empty list gives six empty
		// strings, so no login is sent.
		String[] record = (saved.split(",")[0] + "#####").split("#", -1);
		if (GameData.autoLoginAllowed && record[3].equals("1") && !record[1].equals("")) {
			// The new client is not kept here; the next line reaches it through getInstance.
			if (GameClient.getInstance() == null) {
				new GameClient(menu);
			}
			GameClient.getInstance().setListener(menu, menu);
			LoginRequests.loginAccount(record[0], record[1], menu.loginCallback);
		}
	}
}
