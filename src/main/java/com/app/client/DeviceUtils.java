/*
 * Gives a per-install id, made as a random UUID on the first call and read back from shared
 * preferences after that.
 */
package com.app.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceUtils
{
	/**
	 * An id made once for this install and kept in its settings; the guest account is keyed on it.
	 */
	public static String getDeviceId(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("Moto3DActivity", 0);
		String id = prefs.getString("deviceid", "");
		if (id.length() == 0)
		{
			// With the dashes removed the id is 32 hex characters; commit() writes it before
			// returning.
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("deviceid", id).commit();
		}
		return id;
	}
}
