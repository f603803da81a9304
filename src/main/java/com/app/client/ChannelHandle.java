/*
 * A callback for a processor's events, each carrying a text key, a numeric code and a message.
 */
package com.app.client;

/**
 * Receives the events of the game's message processors, e.g. "72:3" with code 0 and a text.
 */
public interface ChannelHandle
{
	void onEvent(String key, int code, String msg);
}
