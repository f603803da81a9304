/*
 * Shows an online leaderboard screen whose rows come from four server requests sent in onCreate.
 * Each request is wrapped in a RoomListProcessor around the shared RanklistEventHandler. Separate
 * lists hold each ranking, and items aliases whichever one is active, while a RankAdapter built
 * from this activity feeds the ListView. Paging state (pageIndex, pageSize) lives here, and
 * updatePager syncs the arrow buttons and page label after each move. Tab, arrow, back and friend
 * clicks all go to one RanklistClickListener, and the back key or backToSelect returns to
 * selectChangci.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.client.ChannelHandle;
import com.app.client.GameClient;
import com.game.data.GameDataManager;
import com.game.protocol.RoomListProcessor;
import com.brivira.moto3d.newsingle.MyApplication;
import com.ytt.game.moto3d.R;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ranlist extends Activity {
	LoadingDialog loadingDialog = new LoadingDialog();
	/**
	 * Kept as a field so onDestroy can null it; used for loading drawables and showing the dialog.
	 */
	Context context = this;

	/**
	 * Points at the active ranking list rather than copying it: onCreate sets it to allItems, and
	 * paging arithmetic and onDestroy's clear act on whatever list it points to.
	 */
	List items = new ArrayList();

	// 金币列表
	List moneyItems = new ArrayList();

	// 总积分列表
	List allItems = new ArrayList();

	// 好友列表
	List friendItems = new ArrayList();

	// 本日积分列表
	List todayItems = new ArrayList();

	// 图片缓存
	Map cache = new HashMap();

	/**
	 * Rows per page; with a zero-based pageIndex, page p starts at item p * pageSize.
	 */
	int pageSize = 5;
	int pageIndex = 0;

	View.OnClickListener clickListener = new RanklistClickListener(this);

	ImageView btnLeft;
	ImageView btnRight;
	ImageView picView;
	TextView pageText;
	ImageView backButton;
	ImageView friendButton;
	ImageView tabButton0;
	ImageView tabButton1;
	ImageView tabButton2;
	ImageView tabButton3;

	String title;

	TabHost tabHost;

	RankAdapter adapter;
	LinearLayout bgLayout;
	ListView listView;
	LinearLayout contentLayout;
	
	/**
	 * One handler instance receives the replies to all four requests sent from onCreate.
	 */
	ChannelHandle callback=new RanklistEventHandler(this);

	/**
	 * Calling finish first removes this screen from the back stack, so leaving selectChangci does
	 * not land here again.
	 */
	protected final void backToSelect() {
		this.finish();
		Intent it = new Intent();
		it.setClass(this, selectChangci.class);
		this.startActivity(it);
	}

	/**
	 * Expects pageIndex > 0; on the first page updatePager has hidden the left button.
	 */
	public final void prevPage() {
		pageIndex--;
		adapter.notifyDataSetChanged();
		updatePager();
	}

	public final void nextPage() {
		// Advances only if more than a page remains from the current start: with 10 items on page
		// 1, 10 - 5 = 5 is not > 5, so the index stays.
		if (items.size() - pageIndex * pageSize > pageSize)
			pageIndex++;
		adapter.notifyDataSetChanged();
		updatePager();
	}

	// 更新翻页按钮
	public final void updatePager() {
		// Both arrows are made visible first, so a button hidden on an earlier page reappears when
		// it applies again.
		btnLeft.setVisibility(View.VISIBLE);
		btnRight.setVisibility(View.VISIBLE);
		if (pageIndex <= 0) {
			btnLeft.setEnabled(false);
			btnLeft.setVisibility(View.INVISIBLE);
		}
		// Example with 12 items: page 0 gives 12 > 5, so the right arrow stays; page 2 gives 12 -
		// 10 = 2 <= 5, which hides it while the left arrow is enabled.
		if (items.size() - pageIndex * pageSize <= pageSize) {
			btnRight.setEnabled(false);
			btnRight.setVisibility(View.INVISIBLE);
		} else {
			btnLeft.setEnabled(true);
			btnRight.setEnabled(true);
		}
		if (items.size() - pageIndex * pageSize > pageSize) {
			btnRight.setEnabled(true);
		}
		if (pageIndex > 0) {
			btnLeft.setEnabled(true);
		}
		// The label is one-based, so pageIndex 0 shows "1".
		pageText.setText("" + (pageIndex + 1));
	}

	/**
	 * Replaces the adapter with a fresh one bound to this activity and attaches it to the list
	 * view.
	 */
	public final void bindAdapter() {
		adapter = new RankAdapter(this, this);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}

	TextView rankText;
	TextView scoreText;
	TextView statText;
	
	
	/**
	 * Fills the player's own row. The rank cell is always "-" and the middle cell gets the user
	 * name. The last cell depends on the tab: 0 gold, 1 score, 2 best time, 3 win streak. Any
	 * other value leaves it unchanged.
	 */
	final void showTabStats(int currentTab) {
		rankText.setText("-");
		
		scoreText.setText(GameClient.getInstance().getUserInfo().userName + "");
		if (currentTab == 0) {
			statText.setText(GameClient.getInstance().getUserInfo().gold + "");
		} else if (currentTab == 1) {
			statText.setText(GameClient.getInstance().getUserInfo().score + "");
		} else if (currentTab == 2) {
			// 最佳时间
			if (GameDataManager.getInstance().getBestTime() == 0) {
				statText.setText("-");
			} else {
				// formatTime takes milliseconds, so the stored best time is multiplied by 100
				// first; a best time of 0 was already shown as "-".
				statText.setText(formatTime(GameDataManager.getInstance().getBestTime() * 100, 0)
						+ "");
				
			}
		} else if (currentTab == 3) {
			// 连胜
			statText.setText(GameDataManager.getInstance().getWinStreak() + "");
		}
	}
	
	/**
	 * Formats milliseconds as minutes:seconds.hundredths, with negatives clamped to 0 and no zero
	 * padding. Example: 83450 gives m = 83 / 60.0 -> 1, s = 83 % 60 = 23 and hundredths = 450 / 10
	 * = 45, so "1:23.45"; 65010 gives "1:5.1".
	 */
	public static String formatTime(int ms, int type) {
		if (ms < 0) {
			ms = 0;
		}
		// ms / 1000l is integer division, so the fraction of a second is dropped before dividing
		// by 60.
		int m = (int) (ms / 1000l / 60.0);

		int s = (int) (ms / 1000.0) % 60;
		return new StringBuilder().append(m).append(":").append(s).append(".")
				.append((int)(ms % 1000.0/10.0)).toString();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranlist);

		MyApplication.getInstance().addActivity(this);

		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		listView = (ListView) findViewById(R.id.ranlist1);
		btnLeft = (ImageView) findViewById(R.id.btnLeft);
		btnRight = (ImageView) findViewById(R.id.btnRight);
		picView = (ImageView) findViewById(R.id.pic);
		pageText = (TextView) findViewById(R.id.page);
		contentLayout = (LinearLayout) findViewById(R.id.ranlist_lay2);

		rankText = (TextView) findViewById(R.id.online_ran_mlist0);
		scoreText = (TextView) findViewById(R.id.online_ran_mlist1);
		statText = (TextView) findViewById(R.id.online_ran_mlist2);

		friendButton = (ImageView) findViewById(R.id.friend);

		// The dialog is shown before the requests go out so it covers the wait for their replies.
		loadingDialog.show(context, "加载中.....");
		// Each of the four requests gets its own RoomListProcessor, but all of them report to the
		// same callback.
		GameClient.getInstance().getServerClient().sendWithProcessor("79&type=8", new RoomListProcessor(callback));
		GameClient.getInstance().getServerClient().sendWithProcessor("79&type=12&bisaiflag=0&gameid=41", new RoomListProcessor(callback));
		GameClient.getInstance().getServerClient().sendWithProcessor("40&type=6", new RoomListProcessor(callback));
		GameClient.getInstance().getServerClient().sendWithProcessor("40&type=7", new RoomListProcessor(callback));

		tabButton0 = (ImageView) findViewById(R.id.online_ranlist_select_bt0);
		tabButton1 = (ImageView) findViewById(R.id.online_ranlist_select_bt1);
		tabButton2 = (ImageView) findViewById(R.id.online_ranlist_select_bt2);
		tabButton3 = (ImageView) findViewById(R.id.online_ranlist_select_bt3);
		backButton = (ImageView) findViewById(R.id.login_back);

		// setup() must run before addTab on a TabHost found by id; all four tabs share the one
		// content view R.id.l1.
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator("").setContent(R.id.l1));
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("").setContent(R.id.l1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("").setContent(R.id.l1));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("").setContent(R.id.l1));

		tabButton0.setOnClickListener(clickListener);
		tabButton1.setOnClickListener(clickListener);
		tabButton2.setOnClickListener(clickListener);
		tabButton3.setOnClickListener(clickListener);

		// Selecting tab 0 and then tab 1 leaves tab 1 current, matching items = allItems and
		// showTabStats(1) below.
		tabHost.setCurrentTab(0);
		tabHost.setCurrentTab(1);		
		
		
		picView.setImageDrawable(changeAcc.loadDrawable(context,R.drawable.online_ranlist_jifen));

		adapter = new RankAdapter(this, this);
		listView.setAdapter(adapter);

		items = allItems;
		
		bindAdapter();
		showTabStats(1);

		// The friend button is hidden, though it still receives the shared click listener.
		friendButton.setVisibility(View.INVISIBLE);
		
		btnLeft.setOnClickListener(clickListener);
		btnRight.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		friendButton.setOnClickListener(clickListener);
 

		// Must run after items is assigned, since arrow state depends on its size.
		updatePager();
		
		bgLayout = (LinearLayout) findViewById(R.id.playmod_bg);
		bgLayout.setBackgroundDrawable(changeAcc.loadDrawable(context,R.drawable.back_changci_n));
		tabButton0.setImageDrawable(changeAcc.loadDrawable(context,R.drawable.online_ranlist_money_0));
		tabButton1.setImageDrawable(changeAcc.loadDrawable(context,R.drawable.online_ranlist_jifen_1));
		tabButton2.setImageDrawable(changeAcc.loadDrawable(context,R.drawable.online_ranlist_today_0));
		tabButton3.setImageDrawable(changeAcc.loadDrawable(context,R.drawable.online_ranlist_no1_0));
		
		btnLeft.setImageDrawable(changeAcc.loadDrawable(context,R.drawable.online_hall_up));
		btnRight.setImageDrawable(changeAcc.loadDrawable(context,R.drawable.online_hall_next));
		
		backButton.setImageDrawable(changeAcc.loadDrawable(context,R.drawable.selectcar_back));
		
		
		listView.removeCallbacks(null);

		friendButton.setBackgroundDrawable(changeAcc.loadDrawable(context,R.drawable.index_foot_haoyou_0));
		contentLayout.setBackgroundDrawable(changeAcc.loadDrawable(context,R.drawable.back_xinxi_paihang));
		
		
		tabButton0.setVisibility(View.GONE);// 去掉 金币排行
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		context = null;
		// Clearing items also empties the list it points to.
		items.clear();
		moneyItems.clear();
		allItems.clear();
		friendItems.clear();
		todayItems.clear();
		adapter = null;
		loadingDialog = null;
		cache.clear();
		items.removeAll(items);
		moneyItems.removeAll(moneyItems);
		allItems.removeAll(allItems);
		friendItems.removeAll(friendItems);
		todayItems.remove(todayItems);
		// Only picView is null-checked; the later release calls assume onCreate found their views.
		if (picView != null) {
			changeAcc.releaseImage(picView);
		}
		changeAcc.recycle(bgLayout);
		changeAcc.recycle(contentLayout);
		changeAcc.releaseImage(tabButton0);
		changeAcc.releaseImage(tabButton1);
		changeAcc.releaseImage(tabButton2);
		callback=null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed and sent to backToSelect instead of the default handling.
		case KeyEvent.KEYCODE_BACK:
			backToSelect();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
