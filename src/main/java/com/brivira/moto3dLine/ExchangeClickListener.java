/*
 * Handles a dialog button that trades an item's coins for an award: when the coins cover the cost
 * it disables exchange and sends the award request; otherwise it reports the shortfall through a
 * toast, the shop screen or bItem.showDemoToast, depending on GameData.pendingCount and the size
 * of the shortfall.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.game.protocol.GameActions;

final class ExchangeClickListener implements android.content.DialogInterface.OnClickListener {
	
	final bItem item;
	private final int cost;
	private final int mode;
	private final Context context;
	
	ExchangeClickListener(bItem item, int cost, int mode, Context context) {
		super();
		this.item = item;
		this.cost = cost;
		this.mode = 1;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// 两秒内的重复点击不处理
		if (System.currentTimeMillis() - this.item.lastClickTime >= 2000L) {
			this.item.lastClickTime = System.currentTimeMillis();
			// Shortfall in coins, so a cost of 500 with 350 coins gives 150. It is computed before
			// the coin check and can be negative, but it is used only on the paths where coins are
			// below cost.
			int missingGold = this.cost - this.item.coins;

			if (this.mode == 1) {
				if (this.item.coins >= this.cost) {
					this.item.exchangeEnabled = false;
					GameActions.requestDjbAward(this.cost, this.item.awardCallback);
					return;
				}
				
				// With a pending count of zero, a shortfall of any size ends at this toast.
				if (GameData.pendingCount == 0) {
					Toast.makeText(this.context, "金币不足,无法兑换", 0).show();
					return;
				}

				// The result of splitScore goes on to showDemoToast together with the shortfall.
				int cost2 = this.item.splitScore(missingGold, 0);
				// A shortfall above 300 either opens shop_a, finishing the current context, which
				// must be an Activity, or shows a toast. A shortfall of 300 or less goes to
				// bItem.showDemoToast.
				if (missingGold > 300) {
					if (GameData.pendingCount == 1) {
						Intent intent = new Intent();
						intent.setClass(this.context, shop_a.class);
						this.context.startActivity(intent);
						((Activity)this.context).finish();
					} else {
						Toast.makeText(this.context, "金币不足,无法兑换", 0).show();
					}

					return;
				}

				bItem.showDemoToast(this.item, missingGold, cost2);
			}
		}
	}
	
}
