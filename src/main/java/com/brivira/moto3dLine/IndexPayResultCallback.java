/*
 * Listens for channel events; only event "72:1" with code 0 makes the menu sync its online data,
 * and everything else is ignored.
 */
package com.brivira.moto3dLine;

import com.app.client.ChannelHandle;

/**
 * Copies the server's prop list into the local prices, stocks and car locks when it arrives.
 */
final class IndexPayResultCallback implements ChannelHandle {
	final index owner;

	IndexPayResultCallback(index owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(String key, int code, String msg) {
		if (key.equals("72:1") && code == 0) {
			this.owner.syncOnlineData();
		}
	}
}
