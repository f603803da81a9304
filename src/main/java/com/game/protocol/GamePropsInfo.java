/*
 * Refusal texts by reply code, filled once when the class loads; only -2 has an entry, so
 * HashMap.get returns null for any other code.
 */
package com.game.protocol;

import java.util.HashMap;
import java.util.Map;

//道具购买提示
public final class GamePropsInfo {
	/** Texts shown for a refused buy, by code; -2: a free car, or no online login. */
	public static Map<Integer, String> replies = new HashMap<Integer, String>();

	static {
		replies.put(Integer.valueOf(-2), "请先登录网络版,免费赛车无需购买");
	}
}
