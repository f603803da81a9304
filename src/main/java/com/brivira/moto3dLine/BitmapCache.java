/*
 * Holds shared static bitmap decode options, an input stream and a bitmap, all initially null.
 */
package com.brivira.moto3dLine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class BitmapCache {

	static BitmapFactory.Options decodeOptions = null;
	static InputStream cachedStream = null;
	static Bitmap cachedBitmap = null;

}
