/*
 * Registers itself with GameClient on every resume as both channel handle and response listener.
 * It asks for the prop list in onCreate behind a loading dialog and draws the list when event 72:1
 * arrives. The props list and the adapter's rows are filled together, so a tapped position indexes
 * the same prop in both; a buy goes through bItem, and the next 109 reply redraws the list and
 * balances.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.client.ChannelHandle;
import com.app.client.GameClient;
import com.brivira.moto3d.newsingle.MyApplication;
import com.game.client.ResponseListener;
import com.game.data.GameDataManager;
import com.game.data.PropItem;
import com.game.protocol.NetRequests;
import com.ytt.game.moto3d.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The online prop shop: the four race props with price and stock; a tap buys one through bItem,
 * which turns coins into points when the points fall short. The list and balances are redrawn on
 * every balance (109) that follows a buy. Back returns to the screen below.
 */
public class mall extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, ChannelHandle,
		ResponseListener {
	LoadingDialog loadingDialog = new LoadingDialog();
	/**
	 * Parallel to the adapter's rows: row i shows props[i].
	 */
	ArrayList props = new ArrayList();
	ArrayAdapter adapter;
	TextView moneyText;

	// Lists the race props that the server offers, in GameData.coinProductIds order
	final void showProps() {
		// Both lists are cleared together so positions stay aligned.
		this.props.clear();
		this.adapter.clear();
		for (int k = 0; k < GameData.coinProductIds.length; k++) {
			// A product the server does not list is skipped, so there can be fewer rows than
			// coinProductIds. With the second product missing, row 1 shows the third.
			PropItem prop = GameDataManager.getInstance().getProp(GameData.coinProductIds[k]);
			if (prop != null) {
				this.props.add(prop);
				this.adapter.add(prop.name + "  " + prop.price + GameData.pointsLabel + "  x" + prop.count);
			}
		}
		// The balances come from GameClient's user info, so they show whatever the last reply
		// wrote there.
		this.moneyText.setText(GameData.pointsLabel + ":" + GameClient.getInstance().getUserInfo().score + "  "
				+ GameData.coinLabel + ":" + GameClient.getInstance().getUserInfo().gold);
	}

	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.mall);
		MyApplication.getInstance().addActivity(this);
		this.moneyText = (TextView) findViewById(R.id.index_umoney);
		this.adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.mall_list);
		list.setAdapter(this.adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.login_back).setOnClickListener(this);
		this.loadingDialog.show(this, "数据加载中,请稍候.....");
		NetRequests.requestPropInit(this);
	}

	@Override
	public void onEvent(String key, int code, String msg) {
		if (key.equals("72:1")) {
			this.loadingDialog.dismiss();
			showProps();
		}
	}

	protected void onResume() {
		super.onResume();
		// Set on every resume rather than only in onCreate, so the shop takes the events back
		// after a screen that opened over it closes.
		GameClient.getInstance().setListener(this, this);
	}

	@Override
	public void showNetworkError(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(String cmd, HashMap data) {
		// Only 109 is handled; other replies are ignored.
		if (cmd.equals("109")) {
			showProps();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Buys one of the tapped prop by its id; the row position is passed along too.
		new bItem().exchange(this, position, ((PropItem) this.props.get(position)).id, 1, 0, 1);
	}

	@Override
	public void onClick(View view) {
		// The back button is the only view given this listener, so any click closes the shop and
		// shows the screen under it.
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading dialog in case the screen closes before 72:1 arrives.
		this.loadingDialog.dismiss();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
