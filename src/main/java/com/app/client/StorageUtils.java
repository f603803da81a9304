/*
 * Finds the external storage root and creates directories under it, giving null or false when
 * storage is unavailable.
 */
package com.app.client;

import android.os.Environment;

import java.io.File;

public final class StorageUtils
{
	public static String getStoragePath()
	{
		Environment.getRootDirectory();
		if ((Environment.getExternalStorageState().equals("mounted")) || (Environment.getExternalStorageState().equals("mounted_ro"))){
			return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		}
		return null;
	}

	public static boolean createDirectory(String path)
	{
		boolean success = false;
		
		String storagePath = getStoragePath();
		if (storagePath == null)
			return success;
		
		// Needs writable storage; "game/data" becomes "<root>/game/data/" before mkdir.
		if (Environment.getExternalStorageState().equals("mounted"))
		{
			if (!path.startsWith(storagePath)){
				path = storagePath + path;
			}
			if (!path.endsWith(File.separator)){
				path = path + File.separator;
			}
			try {
				File file = new File(path);
				if (!file.exists()){
					// mkdir makes only the last level, and an existing directory also gives false.
					success = file.mkdir();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}
}
