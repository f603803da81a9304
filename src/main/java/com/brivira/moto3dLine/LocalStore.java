/*
 * Writes one string under key into the Moto3DActivity shared preferences and commits it at once;
 * value comes before key in the arguments.
 */
package com.brivira.moto3dLine;

import android.content.Context;

/**
 * Keeps a room seat's text (e.g. "npc3") in the game's settings file.
 */
public class LocalStore {
	public static void put(Context context, String value, String key) {
		context.getSharedPreferences("Moto3DActivity", 0).edit().putString(key, value).commit();
	}
}
