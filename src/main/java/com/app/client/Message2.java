/*
 * Parses a server message once, in the constructor, into a command number and a key-value map. The
 * lookups never throw: a missing key reads as "" or 0, and optInt returns the caller's default.
 */
package com.app.client;

import com.a.d.net.NetUtil;

import java.util.HashMap;

/**
 * One message from the server: "cmd&key=value&key=value...". Keys are read up to the first ';'
 * (list replies append ";record;record"); toString() gives the text as received.
 */
public final class Message2
{
	private final String text;
	private final int command;
	final HashMap<String, String> values = new HashMap<String, String>();

	public Message2(String text)
	{
		this.text = text;
		// Only the part before the first ';' is split: for "148&type=1;a;b" the pairs are "148"
		// and "type=1".
		int end = text.indexOf(';');
		String[] pairs = (end < 0 ? text : text.substring(0, end)).split("&");
		// The value stays -1 when the first field is not a number, so getCommand() returns -1 for
		// text such as "x&a=1".
		int cmd = -1;
		try {
			cmd = Integer.parseInt(pairs[0].trim());
		} catch (NumberFormatException e) {
		}
		this.command = cmd;
		for (int i = 1; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			// eq > 0 skips pairs with no '=' or with an empty key; a later duplicate key
			// overwrites the earlier one, and "a=b=c" stores "b=c" under a.
			if (eq > 0) values.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
		}
	}

	public final int getCommand()
	{
		return this.command;
	}

	/**
	 * "" when the key is missing.
	 */
	public final String getString(String key)
	{
		String value = values.get(key);
		return value == null ? "" : value;
	}

	/**
	 * 0 when the key is missing or not a number.
	 */
	public final int getInt(String key)
	{
		return NetUtil.parseIntOr(values.get(key));
	}

	public final int optInt(String key, int dflt)
	{
		String value = values.get(key);
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	@Override
	public final String toString()
	{
		return this.text;
	}
}
