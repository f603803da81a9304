/*
 * Static picture helpers shared by the screens: loadDrawable decodes a resource into a fresh
 * bitmap, and recycle or releaseImage detach a view's picture and recycle its bitmap, so each
 * screen pairs the two. saveAccount and refreshAccount write the Moto3DActivity settings file. The
 * first keeps a comma-separated list of #-separated account records; the second matches the
 * server's props against GameData's product id tables.
 */
package com.brivira.moto3dLine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.game.data.GameDataManager;
import com.game.data.PropItem;

import java.util.ArrayList;

/**
 * Loads and frees the screens' pictures, keeps the saved account list and copies the server's prop
 * counts into the local settings.
 */
public class changeAcc {

	/**
	 * Settings keys for the race props' stock, in the order of GameData.coinProductIds and
	 * GameData.onlinePrices.
	 */
	static String[] onlineKeys = { "boost_online_num", "miss_online_num", "miss2_online_num", "mines_online_num" };

	// Decodes a picture resource on its own, so the screen can free the bitmap when it closes
	public static Drawable loadDrawable(Context context, int resId) {
		// The decode options are made once and shared by every call; RGB_565 stores two bytes per
		// pixel and no alpha.
		if (BitmapCache.decodeOptions == null) {
			BitmapCache.decodeOptions = new BitmapFactory.Options();
			BitmapCache.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		}
		// The stream and bitmap pass through BitmapCache's static fields, so each call replaces
		// what the last call left there.
		BitmapCache.cachedStream = context.getResources().openRawResource(resId);
		BitmapCache.cachedBitmap = BitmapFactory.decodeStream(BitmapCache.cachedStream, null, BitmapCache.decodeOptions);
		try {
			BitmapCache.cachedStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (BitmapCache.cachedBitmap == null) {
			// Not a bitmap (an XML drawable such as an animation list).
			return context.getResources().getDrawable(resId);
		}
		return new BitmapDrawable(context.getResources(), BitmapCache.cachedBitmap);
	}

	static void free(Drawable d) {
		// Recycles only a bitmap drawable whose bitmap is still live, so freeing the same picture
		// twice, or freeing a non-bitmap drawable, does nothing.
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
				&& !((BitmapDrawable) d).getBitmap().isRecycled()) {
			((BitmapDrawable) d).getBitmap().recycle();
		}
	}

	public static void recycle(View view) {
		if (view == null) {
			return;
		}
		Drawable d = view.getBackground();
		// The view lets go of the drawable before its bitmap is recycled, so the view is never
		// left holding a recycled bitmap.
		view.setBackgroundDrawable(null);
		free(d);
	}

	public static void releaseImage(ImageView view) {
		if (view == null) {
			return;
		}
		Drawable d = view.getDrawable();
		view.setImageDrawable(null);
		free(d);
	}

	// Copies the server's prop list: the race props' prices and stocks, the cars' prices and locks
	public static void refreshAccount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("Moto3DActivity", 0);
		ArrayList props = GameDataManager.getInstance().getProps();
		for (int i = 0; i < props.size(); i++) {
			PropItem prop = (PropItem) props.get(i);
			for (int k = 0; k < onlineKeys.length; k++) {
				if (prop.id.equals(GameData.coinProductIds[k])) {
					GameData.onlinePrices[k] = prop.price;
					// Each match commits its own edit, so the count is written at once.
					prefs.edit().putInt(onlineKeys[k], prop.count).commit();
				}
			}
			for (int k = 0; k < GameData.extraProductIds.length; k++) {
				if (prop.id.equals(GameData.extraProductIds[k])) {
					// Extra product k sets car k + 1, so car 0 is never changed here. A car counts
					// as unlocked when the server reports a count above zero.
					GameData.carPrices[k + 1] = prop.price;
					GameData.carUnlocked[k + 1] = prop.count > 0;
				}
			}
		}
	}

	/**
	 * Puts the account first in "uList" as user#pass#savePass#autoLogin#loginType, replacing its
	 * older record; the password is kept only when savePass is 1.
	 */
	public void saveAccount(String user, String pass, Context context, int savePass, int autoLogin, int loginType) {
		SharedPreferences prefs = context.getSharedPreferences("Moto3DActivity", 0);
		// With savePass 0 the password field stays empty, as in user##0#0#1.
		StringBuilder list = new StringBuilder(user + "#" + (savePass == 1 ? pass : "") + "#" + savePass + "#" + autoLogin + "#" + loginType);
		String saved = prefs.getString("uList", "");
		if (!saved.equals("")) {
			// Example: with saved "b##0#0#1,a#p#1#0#1", saving a with pass q, savePass 1,
			// autoLogin 0 and loginType 1 gives "a#q#1#0#1,b##0#0#1". The old record of a is
			// dropped and the rest keep their order.
			for (String record : saved.split(",")) {
				if (!record.split("#")[0].equals(user)) {
					list.append(",").append(record);
				}
			}
		}
		prefs.edit().putString("uList", list.toString()).commit();
	}
}
