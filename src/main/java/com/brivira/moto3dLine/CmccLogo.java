/*
 * Holds the billing client and its settings as shared statics, plus one listener that turns a
 * completed payment into saved progress. Pay id 100 adds points to "money"; 1000 and 1001 write an
 * unlock value into an "sdunlock" key. GameConfig.readProgress then reloads what was stored.
 * Whether the track list (screen 2) is showing decides which key and which count are used.
 */
package com.brivira.moto3dLine;

import android.widget.Toast;

import com.brivira.moto3d.newsingle.MenuRenderer;
import com.brivira.moto3d.newsingle.MyApplication;
import com.brivira.moto3d.newsingle.config.GameConfig;
import com.brivira.moto3d.newsingle.prefs.PrefsHelper;
import com.gamesdk.pay.PaySdkClient;
import com.sdk.billing.pay.core.PayListener;

/**
 * The billing settings and the one listener that every payment reports to: pay id 100 buys
 * training points, 1000 opens every level (or track, on the track list), 1001 the chosen one.
 */
public class CmccLogo {
	public static String appId = "0";
	public static String appKey = "0";
	public static String channelId = "0";
	public static String appName = "moto3d";
	public static String companyName = "moto3d";
	public static String servicePhone = "0";
	public static String payCode = "0";
	public static PaySdkClient payClient;

	// Points a paid pay id 100 brings: shop_a's pack for its price in fen, else the 2-yuan pack
	static int pointsFor(int amount) {
		// A pack matches when its price times 100 equals amount, e.g. a price of 2 matches 200.
		// Its points are the number before 万 in its label times 10000.
		for (int i = 0; i < shop_a.coinAmounts.length; i++) {
			if (amount == shop_a.coinAmounts[i] * 100) {
				String label = shop_a.coinLabels[i];
				return Integer.parseInt(label.substring(0, label.indexOf("万"))) * 10000;
			}
		}
		return 20000;
	}

	public static PayListener payListener = new PayListener() {
		public void onPayResult(int payId, int amount, int quantity, boolean paid) {
			if (!paid) {
				// Not paid: nothing is stored.
				Toast.makeText(MyApplication.getInstance(), "支付未完成,未扣费.", Toast.LENGTH_SHORT).show();
				return;
			}
			boolean tracks = MenuRenderer.screenId == 2;
			if (payId == 100) {
				// Adds to the stored balance rather than replacing it; party_pay records that a
				// purchase went through.
				PrefsHelper.putInt("money", PrefsHelper.getInt("money", 0) + pointsFor(amount));
				PrefsHelper.putBoolean("party_pay", true);
			} else if (payId == 1000) {
				// Unlocking all stores the last index, count minus 1. On the track list the key is
				// per race mode, "sdunlock" followed by raceMode.
				PrefsHelper.putInt(tracks ? "sdunlock" + GameConfig.raceMode : "sdunlock",
						(tracks ? GameConfig.trackCount : GameConfig.levelCount) - 1);
			} else if (payId == 1001) {
				PrefsHelper.putInt(tracks ? "sdunlock" + GameConfig.raceMode : "sdunlock",
						tracks ? GameConfig.trackIndex : GameConfig.levelIndex);
			}
			// Reloads progress so the in-memory values follow the stored ones. Other pay ids store
			// nothing but still show the success note.
			GameConfig.readProgress();
			Toast.makeText(MyApplication.getInstance(), "购买成功.", Toast.LENGTH_SHORT).show();
		}
	};
}
