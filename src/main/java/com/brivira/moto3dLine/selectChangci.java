/*
 * The hall keeps itself as the static instance so other code can call refresh to redraw its
 * balances, and clears that on destroy. Every button goes through open, which sets
 * GameData.activityType to 3 before starting the target page; GameData.openPage reads that value
 * when pages such as about go back. Every target except the shop also finishes the hall, so only
 * the shop returns to it when it closes.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.client.GameClient;
import com.app.client.UserInfo;
import com.brivira.moto3d.newsingle.MyApplication;
import com.ytt.game.moto3d.R;

/**
 * The online hall after login: the player and balances, and the way to the race (bike choice), the
 * rankings, the lottery, the profile, the shop, customer service and help.
 */
public class selectChangci extends Activity implements View.OnClickListener {
	/**
	 * The open hall, or null; set in onCreate.
	 */
	static selectChangci instance;
	TextView userText;
	TextView moneyText;

	// Redraws the balances of the open hall; does nothing while no hall is open
	static void refresh() {
		// With no hall open, the balances are drawn by the next hall's onResume instead.
		if (instance != null) {
			instance.showUser();
		}
	}

	final void showUser() {
		UserInfo user = GameClient.getInstance().getUserInfo();
		this.userText.setText(user.userName + "(" + user.userId + ")");
		this.moneyText.setText(GameData.pointsLabel + ":" + user.score + "  " + GameData.coinLabel + ":" + user.gold);
	}

	private void open(Class page, boolean leave) {
		// Set before each start, so every page opened from here reads the same value.
		GameData.activityType = 3;
		startActivity(new Intent(this, page));
		if (leave) {
			finish();
		}
	}

	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.selectchangci);
		MyApplication.getInstance().addActivity(this);
		instance = this;
		this.userText = (TextView) findViewById(R.id.index_uname);
		this.moneyText = (TextView) findViewById(R.id.index_umoney);
		int[] buttons = { R.id.changci_race, R.id.changci_rank, R.id.changci_lottery, R.id.changci_info, R.id.changci_mall,
				R.id.changci_kefu, R.id.changci_help, R.id.login_back };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	protected void onResume() {
		super.onResume();
		// Redrawn on every resume, so balances changed in the shop show on return.
		showUser();
	}

	protected void onDestroy() {
		super.onDestroy();
		// A newer hall may already have replaced the instance, so only the hall that set it clears
		// it.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.changci_race:
			open(selectCar.class, true);
			break;
		case R.id.changci_rank:
			open(ranlist.class, true);
			break;
		case R.id.changci_lottery:
			// The lottery opens as a dialog over the hall, so the hall stays.
			new LotteryDialog(this).setUpDialog();
			break;
		case R.id.changci_info:
			open(player_info.class, true);
			break;
		case R.id.changci_mall:
			open(mall.class, false);
			break;
		case R.id.changci_kefu:
			open(kefu.class, true);
			break;
		case R.id.changci_help:
			open(help.class, true);
			break;
		case R.id.login_back:
			// Both the back button and the back key go to index and close the hall.
			open(index.class, true);
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			open(index.class, true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
