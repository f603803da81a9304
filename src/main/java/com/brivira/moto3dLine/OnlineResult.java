/*
 * Builds the code from the user id and the current time in milliseconds, joined by '_'.
 */
package com.brivira.moto3dLine;

import com.app.client.GameClient;

/**
 * The code that closes an online race's result screen: the player's id and the moment it was shown.
 */
public class OnlineResult {
	public static String create() {
		return GameClient.getInstance().getUserInfo().userId + "_" + System.currentTimeMillis();
	}
}
