/*
 * mall implements it, redrawing on command 109 and showing network errors as a toast.
 */
package com.game.client;

import java.util.HashMap;

/**
 * The screen that GameClient reports to: network errors, and the replies that no processor takes
 * (the command and its fields).
 */
public interface ResponseListener
{
	void showNetworkError(String msg);

	void onResponse(String cmd, HashMap data);
}
