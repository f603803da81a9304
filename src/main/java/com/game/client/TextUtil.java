/*
 * Strips separator and control characters from text before it goes into a message.
 */
package com.game.client;

public final class TextUtil
{
	/**
	 * Drops the characters that the message text uses as separators (& = | ; , #) and control
	 * characters, since values go on the wire unescaped.
	 */
	public static String filter(String text)
	{
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// Keeps every char from space upward except the six separators, so "a=1;b" becomes
			// "a1b". A null text throws on length().
			if ((c >= ' ') && ("&=|;,#".indexOf(c) < 0)) out.append(c);
		}
		return out.toString();
	}
}
