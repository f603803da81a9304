/*
 * Sends each of the three pack pictures to shop_a.pay with its pack index 0 to 2, and the back
 * button to returnToGame. Clicks on any other view do nothing.
 */
package com.brivira.moto3dLine;

import android.view.View;

import com.ytt.game.moto3d.R;

/**
 * The points shop: each pack picture starts its payment, back returns to the game.
 */
final class ShopClickListener implements View.OnClickListener {
	final shop_a owner;

	ShopClickListener(shop_a owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_back:
			this.owner.returnToGame();
			break;
		case R.id.jinbi_pic0:
			shop_a.pay(this.owner, 0);
			break;
		case R.id.jinbi_pic1:
			shop_a.pay(this.owner, 1);
			break;
		case R.id.jinbi_pic2:
			shop_a.pay(this.owner, 2);
			break;
		default:
			break;
		}
	}
}
