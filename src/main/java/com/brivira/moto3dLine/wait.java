/*
 * Runs the online room waiting screen: it shows the seats with one highlighted, the players' faces
 * and names, a two-digit countdown and a way out of the room. onCreate binds every view, draws the
 * state held by GameDataManager, marks the page "wait" active in GameData.pageStates and posts
 * countdownTask after one second. onResume then registers the activity as listener on GameClient
 * and OnlineRoomHelper. Network callbacks refresh the players, re-highlight the seat or show
 * errors. A successful game start sends the car, stores player names, stops the countdown and
 * opens Moto3DActivity. onDestroy marks the page inactive and releases the drawables.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.data.GameDataManager;
import com.game.data.PlayerInfo;
import com.app.client.GameClient;
import com.game.client.ResponseListener;
import com.game.net.GameStartListener;
import com.game.protocol.GameActions;
import com.brivira.moto3d.newsingle.MenuRenderer;
import com.brivira.moto3d.newsingle.Moto3DActivity;
import com.brivira.moto3d.newsingle.LoginRedirectListener;
import com.brivira.moto3d.newsingle.MyApplication;
import com.ytt.game.moto3d.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 这个类是房间等待界面，游戏前启动
 */
public class wait extends Activity implements GameStartListener, ResponseListener, NetCallback {

	/**
	 * Posted through handler one second after onCreate; exitGame and onGameStart remove it so the
	 * countdown stops when the screen is left.
	 */
	Runnable countdownTask;
	// 计时用的Handler
	WaitHandler handler;
	// 进度条
	LoadingDialog loading = new LoadingDialog();
	// 上下文
	Context context = this;
	boolean busy = false;
	public static int roomState = 0;
	// The room's level (GameConfig.levelIndex) and track (0..6) that the race reads, both the
	// room's runway (0..6), set when the race starts.
	public static int levelIndex = 0, runway = 0;
	// 房间管理
	OnlineRoomHelper roomHelper;
	ArrayList players;

	// 背景
	LinearLayout background;
	// 倒计时
	ImageView timeTens, timeUnits;
	// 椅子和名字
	LinearLayout[] seats;
	/**
	 * Name images of the four visible seats, paired by index with seats; highlightSeat fills both
	 * arrays for the current page.
	 */
	ImageView[] seatNames;
	// 队伍
	ImageView[] teamImages;
	// 用户栏
	LinearLayout[] userRows;
	// 头像
	LinearLayout[] faces;
	// 名字
	TextView[] userNames;
	int seatIndex = 0, pageIndex = 0;
	/**
	 * Copied from GameDataManager in onCreate; it selects the team layout in refreshPlayers and
	 * gates joinTeamAt.
	 */
	boolean teamMode = false;
	/**
	 * Both listeners are built at field initialization, so they already exist when onCreate
	 * attaches them to views.
	 */
	View.OnTouchListener touchListener = new SeatTouchListener(this);
	View.OnClickListener clickListener = new WaitClickListener(this);
	// 倒计时秒数
	int countdown = 30;

	/**
	 * Draws the four seat views with one highlighted frame, taken from waitFramesA, and the others
	 * from waitFramesB. Indices 0..3 use frames and names 0..3; any higher index uses entries 3..6
	 * instead, so index 5 highlights the third view (i = 2, since 2 + 3 = 5).
	 */
	final void highlightSeat(int index) {
		if (index < 4) {
			for (int i = 0; i < this.seats.length; i++) {
				if (i == index) {
					this.seats[i].setBackgroundDrawable(changeAcc.loadDrawable(this.context,GameData.waitFramesA[i]));
				} else {
					this.seats[i].setBackgroundDrawable(changeAcc.loadDrawable(this.context,GameData.waitFramesB[i]));
				}
				this.seatNames[i].setImageDrawable(changeAcc.loadDrawable(this.context,GameData.nameImages[i]));
			}
		} else {
			// 后一页显示第3到第6个位置
			for (int i = 0; i < this.seats.length; i++) {
				if (i + 3 == index){
					this.seats[i].setBackgroundDrawable(changeAcc.loadDrawable(this.context,GameData.waitFramesA[i + 3]));
				}else{
					this.seats[i].setBackgroundDrawable(changeAcc.loadDrawable(this.context,GameData.waitFramesB[i + 3]));
				}
				this.seatNames[i].setImageDrawable(changeAcc.loadDrawable(this.context,GameData.nameImages[i + 3]));
			}
		}
	}

	/**
	 * 组队模式下点击空位时加入该位置所在的队伍
	 */
	static void joinTeamAt(wait waitScreen, int seat) {
		// Slots 0..3 form team 0 and slots 4..7 team 1, matching refreshPlayers' i*4+j placement,
		// so slot 6 gives team 1.
		int team = seat / 4;
		// Only an invisible face, an empty slot as refreshPlayers leaves it, sends the request; a
		// tap on an occupied slot or outside team mode does nothing.
		if (waitScreen.teamMode && waitScreen.faces[seat].getVisibility() == View.INVISIBLE) {
			GameActions.chooseTeam(team, waitScreen.roomHelper);
		}
	}

	/**
	 * 显示用户界面
	 */
	private void refreshPlayers() {
		int i, j;
		PlayerInfo pi;
		ArrayList[] teamList;

		// Every face is hidden first, so only slots filled below end up visible and a player who
		// left disappears.
		for (i = 0, j = this.faces.length; i < j; i++) {
			this.faces[i].setVisibility(View.INVISIBLE);
		}

		if (this.teamMode) {
			for (i = 0, j = this.faces.length; i < j; i++) {
				this.faces[i].setVisibility(View.INVISIBLE);
			}
			teamList = GameDataManager.getInstance().getTeamLists();

			for (i = 0; i < teamList.length; i++) {
				for (j = 0; j < teamList[i].size(); j++) {
					pi = (PlayerInfo) teamList[i].get(j);

					// Member j of team i goes to slot i*4+j, the team's four places that a tap on an
					// empty one joins (seat / 4), so team 1's second member fills slot 5.
					this.faces[i * 4 + j].setBackgroundDrawable(changeAcc.loadDrawable(
							this.context, GameData.faceImages[GameData.clampIndex(pi.headImage)]));
					this.faces[i * 4 + j].setVisibility(View.VISIBLE);

					this.userNames[i * 4 + j].setText(pi.name);
				}
			}
		} else {
			// Players fill slots from 0 in list order; the list must hold at most eight, the
			// length of faces and userNames.
			ArrayList lst = GameDataManager.getInstance().getPlayers();

			PlayerInfo p;
			for (i = 0; i < lst.size(); i++) {
				p = (PlayerInfo) lst.get(i);

				this.faces[i].setBackgroundDrawable(changeAcc.loadDrawable(this.context,
						GameData.faceImages[GameData.clampIndex(p.headImage)]));
				this.faces[i].setVisibility(View.VISIBLE);
				this.userNames[i].setText(p.name);
			}
		}
	}

	/**
	 * 退出游戏
	 */
	protected final void exitGame() {
		// The countdown stops before the quit request goes out. The loading dialog shown next is
		// closed by onTimeout, showNetworkError or onDestroy.
		this.handler.removeCallbacks(this.countdownTask);

		loading.show(this.context, "游戏退出中...");
		GameActions.quitRoom(roomHelper);
	}

	/**
	 * 显示倒计时
	 * 
	 * @param seconds
	 */
	final void refreshTime(final int seconds) {
		// The value is split into decimal digits, so 27 gives tens 2 and units 7. seconds must lie
		// in 0..99 for both parts to be single digits.
		final int tens = seconds / 10;
		final int units = seconds % 10;

		timeTens.setImageDrawable(changeAcc.loadDrawable(this.context,GameData.numberImages[tens]));
		timeUnits.setImageDrawable(changeAcc.loadDrawable(this.context,GameData.numberImages[units]));
	}

	/**
	 * 网络异常时弹出提示
	 * 
	 * @param msg
	 */
	@Override
	public final void showNetworkError(final String msg) {

		// The flag is "1" from onCreate until onDestroy writes "0", so an error that arrives after
		// the screen is gone shows no dialog.
		String[] values = (String[]) GameData.pageStates.get("wait");

		if (values[0].equals("1")) {
			loading.dismiss();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("网络异常");
			// Not cancelable, so the dialog can only be closed through LoginRedirectListener.
			builder.setCancelable(false);
			builder.setMessage(msg);
			builder.setPositiveButton("确定", new LoginRedirectListener(this));

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * 刷新用户界面
	 */
	@Override
	public final void onRetry() {
		refreshPlayers();
	}

	/**
	 * 响应处理
	 * 
	 * @param cmd
	 * @param data
	 */
	@Override
	public final void onResponse(final String cmd, final HashMap data) {
	}

	/**
	 * 结果回调处理
	 * 
	 * @param isOk
	 * @param msg
	 */
	@Override
	public final void onResult(final boolean isOk, final String msg) {
		if (!isOk) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}

		// Runs on success and on failure, so the highlight always follows the seat that
		// GameDataManager holds after the request.
		highlightSeat(GameDataManager.getInstance().getSelectedSeat());
	}

	/**
	 * 超时回调，关闭进度条
	 */
	@Override
	public final void onTimeout() {
		this.loading.dismiss();
	}

	/**
	 * 回调另一种判断用户的信息
	 * 
	 * @param isOk
	 * @param msg
	 */
	@Override
	public final void onStatus(final boolean isOk, final String msg) {
		// A failed status leaves the player display unchanged.
		if (isOk) {
			refreshPlayers();
		}
	}

	/**
	 * 为比赛做准备的回调处理
	 * 
	 * @param isOk
	 * @param msg
	 * 
	 * @return boolean
	 */
	@Override
	public final boolean onGameStart(final boolean isOk, final String msg) {

		// carIndex is read before the outcome is known, but it is only sent on success.
		int i = 0, carIndex = selectCar.selectedIndex;

		if (isOk) {
			// The car choice is sent with no listener, so no reply is handled here.
			GameActions.chooseMoto(carIndex, null);

			// For each of the eight seats that has a player, LocalStore.put receives the player's
			// name and "npc" plus the seat number, so seat 3 gives "npc3".
			for (i = 0; i < 8; i++) {
				if (GameDataManager.getInstance().getPlayer(i) != null) {
					LocalStore.put(this.context,
							GameDataManager.getInstance().getPlayer(i).name, "npc"
									+ i);
				}
			}

			// Stops the countdown before leaving. pendingCount 1 is the value that makes
			// ExchangeClickListener open the shop on a large shortfall.
			this.handler.removeCallbacks(this.countdownTask);
			MenuRenderer.carPicked = true;
			GameData.pendingCount = 1;
			levelIndex = runway = GameDataManager.getInstance().getSelectedSeat();
			final Intent it = new Intent();
			it.setClass(this, Moto3DActivity.class);
			startActivity(it);
			// finish follows startActivity, so this screen closes once the race screen is
			// launched.
			finish();

			return true;
		} else {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}

		// Both outcomes return true; a failure only shows the message and leaves the countdown
		// running.
		return true;
	}

	/**
	 * @param isOk
	 * @param msg
	 */
	@Override
	public final void returnToCarSelect(final boolean isOk, final String msg) {
	}

	/**
	 * 重写
	 * 
	 * @param savedInstanceState
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wait);
		// Registers the activity with the application object.
		MyApplication.getInstance().addActivity(this);

		// 常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The constructor's result is not stored; onResume reaches the client only through
		// GameClient.getInstance.
		if (GameClient.getInstance() == null) {
			new GameClient(this.context);
		}

		ImageView leftBack = (ImageView) this.findViewById(R.id.login_back);
		this.timeTens = (ImageView) this.findViewById(R.id.online_wait_time0);
		this.timeUnits = (ImageView) this.findViewById(R.id.online_wait_time1);

		leftBack.setOnClickListener(this.clickListener);

		this.background = (LinearLayout) this.findViewById(R.id.online_login_bg);
		this.background.setBackgroundDrawable(changeAcc.loadDrawable(this.context,R.drawable.back_changci));

		LinearLayout sd0 = (LinearLayout) this.findViewById(R.id.online_wait_sd0);
		LinearLayout sd1 = (LinearLayout) this.findViewById(R.id.online_wait_sd1);
		LinearLayout sd2 = (LinearLayout) this.findViewById(R.id.online_wait_sd2);
		LinearLayout sd3 = (LinearLayout) this.findViewById(R.id.online_wait_sd3);


		ImageView sdname0 = (ImageView) this.findViewById(R.id.sd_name0);
		ImageView sdname1 = (ImageView) this.findViewById(R.id.sd_name1);
		ImageView sdname2 = (ImageView) this.findViewById(R.id.sd_name2);
		ImageView sdname3 = (ImageView) this.findViewById(R.id.sd_name3);
		this.seatNames = new ImageView[] { sdname0, sdname1, sdname2, sdname3 };
		
		// 左右翻页
		ImageView left = (ImageView) this.findViewById(R.id.left);
		ImageView right = (ImageView) this.findViewById(R.id.right);
		left.setOnClickListener(this.clickListener);
		right.setOnClickListener(this.clickListener);

		// seats must be assigned before highlightSeat runs below, since that method walks this
		// array and seatNames.
		this.seats = new LinearLayout[] { sd0, sd1, sd2, sd3 };

		for (int i = 0; i < seats.length; i++) {
			seats[i].setOnTouchListener(this.touchListener);
		}

		// 高亮当前选中的位置
		highlightSeat(GameDataManager.getInstance().getSelectedSeat());

		ImageView team0 = (ImageView) this.findViewById(R.id.online_wait_team_img_0);
		ImageView team1 = (ImageView) this.findViewById(R.id.online_wait_team_img_1);
		ImageView team2 = (ImageView) this.findViewById(R.id.online_wait_team_img_2);
		ImageView team3 = (ImageView) this.findViewById(R.id.online_wait_team_img_3);
		ImageView team4 = (ImageView) this.findViewById(R.id.online_wait_team_img_4);
		ImageView team5 = (ImageView) this.findViewById(R.id.online_wait_team_img_5);
		ImageView team6 = (ImageView) this.findViewById(R.id.online_wait_team_img_6);
		ImageView team7 = (ImageView) this.findViewById(R.id.online_wait_team_img_7);
		this.teamImages = new ImageView[] { team0, team1, team2, team3, team4, team5, team6, team7 };

		// Read before the team images are shown or hidden and before refreshPlayers, which both
		// depend on it.
		this.teamMode = GameDataManager.getInstance().isTeamMode();

		if (teamMode) {
			for (ImageView iv : this.teamImages) {
				iv.setVisibility(View.VISIBLE);
			}
		} else {
			for (ImageView iv : this.teamImages) {
				iv.setVisibility(View.INVISIBLE);
			}
		}

		LinearLayout row0 = (LinearLayout) this.findViewById(R.id.online_user_lin_0);
		LinearLayout row1 = (LinearLayout) this.findViewById(R.id.online_user_lin_1);
		LinearLayout row2 = (LinearLayout) this.findViewById(R.id.online_user_lin_2);
		LinearLayout row3 = (LinearLayout) this.findViewById(R.id.online_user_lin_3);
		LinearLayout row4 = (LinearLayout) this.findViewById(R.id.online_user_lin_4);
		LinearLayout row5 = (LinearLayout) this.findViewById(R.id.online_user_lin_5);
		LinearLayout row6 = (LinearLayout) this.findViewById(R.id.online_user_lin_6);
		LinearLayout row7 = (LinearLayout) this.findViewById(R.id.online_user_lin_7);
		this.userRows = new LinearLayout[] { row0, row1, row2, row3 ,row4 ,row5 , row6 , row7 };

		// Each row and each face is given the same clickListener.
		for (LinearLayout ll : this.userRows) {
			ll.setOnClickListener(this.clickListener);
		}
		
		// 添加user
		LinearLayout user0 = (LinearLayout) this.findViewById(R.id.online_face_lin_0);
		LinearLayout user1 = (LinearLayout) this.findViewById(R.id.online_face_lin_1);
		LinearLayout user2 = (LinearLayout) this.findViewById(R.id.online_face_lin_2);
		LinearLayout user3 = (LinearLayout) this.findViewById(R.id.online_face_lin_3);
		LinearLayout user4 = (LinearLayout) this.findViewById(R.id.online_face_lin_4);
		LinearLayout user5 = (LinearLayout) this.findViewById(R.id.online_face_lin_5);
		LinearLayout user6 = (LinearLayout) this.findViewById(R.id.online_face_lin_6);
		LinearLayout user7 = (LinearLayout) this.findViewById(R.id.online_face_lin_7);
		this.faces = new LinearLayout[] { user0, user1, user2, user3 , user4 , user5 , user6 , user7};

		for (LinearLayout iv : this.faces) {
			iv.setOnClickListener(this.clickListener);

		}

		// 添加名字
		TextView name0 = (TextView) this.findViewById(R.id.online_username_tex_0);
		TextView name1 = (TextView) this.findViewById(R.id.online_username_tex_1);
		TextView name2 = (TextView) this.findViewById(R.id.online_username_tex_2);
		TextView name3 = (TextView) this.findViewById(R.id.online_username_tex_3);
		TextView name4 = (TextView) this.findViewById(R.id.online_username_tex_4);
		TextView name5 = (TextView) this.findViewById(R.id.online_username_tex_5);
		TextView name6 = (TextView) this.findViewById(R.id.online_username_tex_6);
		TextView name7 = (TextView) this.findViewById(R.id.online_username_tex_7);
		this.userNames = new TextView[] { name0, name1, name2, name3,name4,name5,name6,name7 };

		// Called only after faces and userNames are both bound, because it writes into both
		// arrays.
		refreshPlayers();

		this.handler = new WaitHandler(this);
		this.countdownTask = new CountdownTask(this);
		
		// Marks the page active for showNetworkError before the countdown starts.
		GameData.pageStates.put("wait", new String[] { "1" });
		// The first tick comes after 1000 ms; any later scheduling is done by CountdownTask.
		this.handler.postDelayed(this.countdownTask, 1000);

		// Assigned last, though exitGame, joinTeamAt and onResume use it; onResume always follows
		// onCreate, so the field is set by the time the activity is in front.
		roomHelper = OnlineRoomHelper.getInstance();
		
	}

	/**
	 * 释放内存
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() {
		super.onDestroy();

		// Written first so that showNetworkError skips its dialog for this destroyed screen.
		GameData.pageStates.put("wait", new String[] { "0" });

		// The background, the countdown digits and, below, the seats, seat names and faces have
		// their images released view by view.
		changeAcc.recycle(this.background);
		changeAcc.releaseImage(this.timeTens);
		changeAcc.releaseImage(this.timeUnits);

		this.loading.dismiss();

		// seats and seatNames both hold four entries, so one index covers both.
		for (int i = 0; i <  seats.length; i++) {
			changeAcc.recycle(seats[i]);
			changeAcc.releaseImage(seatNames[i]);
 		}

		for (int i = 0; i < faces.length; i++) {
			changeAcc.recycle(faces[i]);
		}

		System.gc();
	}

	/**
	 * 按键事件，返回键退出房间
	 * 
	 * @param keyCode
	 * @param event
	 * 
	 * @return boolean
	 * @see android.app.Activity#onKeyDown(int,
	 *      android.view.KeyEvent)
	 */
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean status;
		switch (keyCode) {
		// Back leaves the room through exitGame instead of closing the activity; returning true
		// consumes the key, so the default back handling does not run.
		case KeyEvent.KEYCODE_BACK:
			exitGame();
			status = true;
			break;
		default:
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}

	// 暂停时调用
	protected void onPause() {
		super.onPause();
	}

	// 恢复时调用
	protected void onResume() {
		super.onResume();

		if (GameClient.getInstance() == null) {
			new GameClient(this.context);
		}

		// Registering on every resume points GameClient and roomHelper callbacks at this activity
		// again each time it comes to the front.
		GameClient.getInstance().setListener(this, this);
		roomHelper.startListener = this;
		roomHelper.netCallback = this;
		roomHelper.setResponseListener(this);
	}

}
