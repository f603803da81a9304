/*
 * Callback pair: onFinish gets a closing message, and onData gets a command with its field map.
 */
package com.game.client;

import java.util.HashMap;

public interface DataListener
{
	void onFinish(String msg);

	void onData(String cmd, HashMap data);
}
